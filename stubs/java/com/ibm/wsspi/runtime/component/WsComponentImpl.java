// Stand-in for WebSphere Application Server (WAS): a runtime component; the MBeans it registers are kept
// by type, where a management client looks them up.
package com.ibm.wsspi.runtime.component;

import com.ibm.websphere.management.RuntimeCollaborator;
import com.ibm.ws.exception.RuntimeError;
import com.ibm.ws.exception.RuntimeWarning;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WsComponentImpl {

	private static final Map<String, RuntimeCollaborator> mbeans = new ConcurrentHashMap<String, RuntimeCollaborator>();

	public void start() throws RuntimeError, RuntimeWarning {
	}

	public void stop() {
	}

	protected void registerMBean(String type, RuntimeCollaborator collaborator, String name, String id, String descriptor) {
		mbeans.put(type, collaborator);
	}

	/**
	 * @return the MBean registered for the type, or null
	 */
	public static RuntimeCollaborator getMBean(String type) {
		return mbeans.get(type);
	}
}
