// Stand-in for WebSphere Application Server (WAS): the workspace of an id is the folder
// <config root>/../wstemp/<id>, the config root (master repository) being the system property was.repository.root.
package com.ibm.ws.sm.workspace;

import java.nio.file.Path;
import java.nio.file.Paths;

public class WorkSpaceManager {

	public WorkSpace getWorkSpace(String id) throws WorkSpaceException {
		String configRoot = System.getProperty("was.repository.root");
		if (configRoot == null) {
			throw new WorkSpaceException("was.repository.root is not set");
		}
		Path masterRoot = Paths.get(configRoot).toAbsolutePath().normalize();
		return new WorkSpace(masterRoot, masterRoot.resolveSibling("wstemp").resolve(id));
	}
}
