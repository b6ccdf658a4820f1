// Stand-in for WebSphere Application Server (WAS): first failure data capture, logged through java.util.logging.
package com.ibm.ws.ffdc;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FFDCFilter {

	private static final Logger logger = Logger.getLogger(FFDCFilter.class.getName());

	public static void processException(Throwable th, String sourceId, String probeId, Object callerThis) {
		// Logs at INFO instead of writing an FFDC incident file as WAS does.
		logger.log(Level.INFO, "FFDC incident at " + sourceId + " probe " + probeId + ": " + th, th);
	}
}
