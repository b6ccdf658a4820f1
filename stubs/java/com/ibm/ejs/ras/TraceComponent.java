// Stand-in for WebSphere Application Server (WAS): a registered trace component, backed by a java.util.logging logger.
package com.ibm.ejs.ras;

import java.util.logging.Level;
import java.util.logging.Logger;

public class TraceComponent {

	private final Logger logger;

	TraceComponent(Class<?> registeredClass) {
		this.logger = Logger.getLogger(registeredClass.getName());
	}

	Logger getLogger() {
		return logger;
	}

	public boolean isDebugEnabled() {
		return logger.isLoggable(Level.FINE);
	}

	public boolean isEntryEnabled() {
		return logger.isLoggable(Level.FINER);
	}
}
