// Stand-in for WebSphere Application Server (WAS): hands out the workspace manager.
package com.ibm.ws.sm.workspace;

public class WorkSpaceManagerFactory {

	public static WorkSpaceManager getManager() {
		return new WorkSpaceManager();
	}
}
