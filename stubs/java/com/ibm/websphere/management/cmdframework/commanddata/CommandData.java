// Stand-in for WebSphere Application Server (WAS): the stored data of an admin command, by name.
package com.ibm.websphere.management.cmdframework.commanddata;

public class CommandData {

	private final String name;

	public CommandData(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
