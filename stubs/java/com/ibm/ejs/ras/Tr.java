// Stand-in for WebSphere Application Server (WAS): tracing and messages, handed on to java.util.logging
// (a logger per registered class; error SEVERE, warning WARNING, info INFO, debug FINE, entry and exit FINER).
package com.ibm.ejs.ras;

import java.util.Arrays;
import java.util.logging.Level;

public class Tr {

	public static TraceComponent register(Class<?> registeredClass, String group, String bundle) {
		return new TraceComponent(registeredClass);
	}

	public static void entry(TraceComponent tc, String method, Object... args) {
		if (tc.isEntryEnabled()) log(tc, Level.FINER, "Entry " + method + " " + Arrays.toString(args));
	}

	public static void exit(TraceComponent tc, String msg) {
		log(tc, Level.FINER, "Exit " + msg);
	}

	public static void debug(TraceComponent tc, String msg) {
		log(tc, Level.FINE, msg);
	}

	public static void info(TraceComponent tc, String msg) {
		log(tc, Level.INFO, msg);
	}

	public static void warning(TraceComponent tc, String msg) {
		log(tc, Level.WARNING, msg);
	}

	public static void error(TraceComponent tc, String msg) {
		log(tc, Level.SEVERE, msg);
	}

	private static void log(TraceComponent tc, Level level, String msg) {
		tc.getLogger().logp(level, tc.getLogger().getName(), null, msg);
	}
}
