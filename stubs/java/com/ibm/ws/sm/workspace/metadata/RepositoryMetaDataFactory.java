// Stand-in for WebSphere Application Server (WAS): hands out the repository's metadata.
package com.ibm.ws.sm.workspace.metadata;

public class RepositoryMetaDataFactory {

	public static RepositoryMetaData getRepositoryMetaData() {
		return new RepositoryMetaData();
	}
}
