// Stand-in for WebSphere Application Server (WAS): the admin service of the server this JVM plays,
// named by the system properties was.cell.name, was.node.name, was.server.name and was.process.type.
package com.ibm.websphere.management;

public class AdminService {

	public String getProcessType() {
		return System.getProperty("was.process.type", "UnManagedProcess");
	}

	public String getCellName() {
		return System.getProperty("was.cell.name");
	}

	public String getNodeName() {
		return System.getProperty("was.node.name");
	}

	public String getProcessName() {
		return System.getProperty("was.server.name");
	}
}
