// Stand-in for WebSphere Application Server (WAS): the runtime's service registry; it serves the Server.
package com.ibm.wsspi.runtime.service;

import com.ibm.ws.runtime.service.Server;

public class WsServiceRegistry {

	public static Object getService(Object caller, Class<?> serviceType) {
		return serviceType == Server.class ? new Server() : null;
	}
}
