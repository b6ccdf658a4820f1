// Stand-in for WebSphere Application Server (WAS): the running server; its mode is the system property
// was.server.mode, 0 by default, 1 being recovery mode.
package com.ibm.ws.runtime.service;

public class Server {

	public int getServerMode() {
		return Integer.getInteger("was.server.mode", 0);
	}
}
