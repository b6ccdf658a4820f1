// Stand-in for WebSphere Application Server (WAS): an admin session; its id names its workspace.
package com.ibm.websphere.management;

import java.util.UUID;

public class Session {

	private final String sessionId = UUID.randomUUID().toString();

	public String getSessionId() {
		return sessionId;
	}

	public String getUserName() {
		return System.getProperty("user.name");
	}

	@Override
	public String toString() {
		return sessionId;
	}
}
