// Stand-in for WebSphere Application Server (WAS): the repository's metadata, giving context types by name.
package com.ibm.ws.sm.workspace.metadata;

public class RepositoryMetaData {

	public RepositoryContextType getContextType(String name) {
		return new RepositoryContextType(name);
	}
}
