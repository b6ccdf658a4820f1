// Stand-in for WebSphere Application Server (WAS): a folder of the configuration, by its URI relative to the
// config root; files are extracted from the master repository into the workspace, and saved back when notified.
package com.ibm.ws.sm.workspace;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class RepositoryContext {

	private final WorkSpace workSpace;
	private final String uri;

	RepositoryContext(WorkSpace workSpace, String uri) {
		this.workSpace = workSpace;
		this.uri = uri;
	}

	public String getURI() {
		return uri;
	}

	public String getPath() {
		return Paths.get(workSpace.getPath(), uri).toString();
	}

	/**
	 * @return the child context at the relative uri, or null when the master repository has no such folder
	 */
	public RepositoryContext findContext(String childUri) throws WorkSpaceException {
		String fullUri = uri.isEmpty() ? childUri : uri + "/" + childUri;
		return Files.isDirectory(workSpace.getMasterRoot().resolve(fullUri)) ? new RepositoryContext(workSpace, fullUri) : null;
	}

	public boolean isAvailable(String relPath) {
		return Files.isRegularFile(inMaster(relPath));
	}

	public boolean isExtracted(String relPath) {
		return Files.exists(inWorkSpace(relPath));
	}

	public void extract(String relPath, boolean overwrite) throws WorkSpaceException {
		copy(inMaster(relPath), inWorkSpace(relPath), overwrite ? new CopyOption[] { StandardCopyOption.REPLACE_EXISTING } : new CopyOption[0]);
	}

	/**
	 * The stand-in saves a changed file to the master repository at once
	 */
	public void notifyChanged(int changeType, String relPath) throws WorkSpaceException {
		copy(inWorkSpace(relPath), inMaster(relPath), StandardCopyOption.REPLACE_EXISTING);
	}

	private Path inMaster(String relPath) {
		return workSpace.getMasterRoot().resolve(uri).resolve(relPath);
	}

	private Path inWorkSpace(String relPath) {
		return Paths.get(getPath(), relPath);
	}

	private static void copy(Path from, Path to, CopyOption... options) throws WorkSpaceException {
		try {
			Files.createDirectories(to.getParent());
			Files.copy(from, to, options);
		} catch (IOException e) {
			throw new WorkSpaceException(e);
		}
	}
}
