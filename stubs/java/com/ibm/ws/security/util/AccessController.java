// Stand-in for WebSphere Application Server (WAS): runs a privileged action (no security manager here).
package com.ibm.ws.security.util;

import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

public class AccessController {

	public static <T> T doPrivileged(PrivilegedExceptionAction<T> action) throws PrivilegedActionException {
		try {
			return action.run();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new PrivilegedActionException(e);
		}
	}
}
