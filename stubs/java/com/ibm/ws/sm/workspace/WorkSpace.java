// Stand-in for WebSphere Application Server (WAS): a session's workspace folder over the master repository.
package com.ibm.ws.sm.workspace;

import com.ibm.ws.sm.workspace.metadata.RepositoryContextType;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class WorkSpace {

	private final Path masterRoot;
	private final Path path;

	WorkSpace(Path masterRoot, Path path) {
		this.masterRoot = masterRoot;
		this.path = path;
	}

	Path getMasterRoot() {
		return masterRoot;
	}

	public String getPath() {
		return path.toString();
	}

	public RepositoryContext getRootContext() {
		return new RepositoryContext(this, "");
	}

	/**
	 * One context for each folder of the type's name in the master repository, e.g. one per cell
	 */
	public Collection<RepositoryContext> findContext(RepositoryContextType type) throws WorkSpaceException {
		try (Stream<Path> folders = Files.list(masterRoot.resolve(type.getName()))) {
			return folders.filter(Files::isDirectory).sorted()
					.map(folder -> new RepositoryContext(this, type.getName() + "/" + folder.getFileName()))
					.collect(Collectors.toList());
		} catch (IOException e) {
			throw new WorkSpaceException(e);
		}
	}
}
