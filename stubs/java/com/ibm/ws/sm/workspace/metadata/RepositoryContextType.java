// Stand-in for WebSphere Application Server (WAS): a kind of configuration folder, such as "cells".
package com.ibm.ws.sm.workspace.metadata;

public class RepositoryContextType {

	private final String name;

	RepositoryContextType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
