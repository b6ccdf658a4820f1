// Stand-in for WebSphere Application Server (WAS): the metadata of an admin command, by name.
package com.ibm.websphere.management.cmdframework.commandmetadata;

public class CommandMetadata {

	private final String name;

	public CommandMetadata(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
