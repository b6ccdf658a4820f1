// Stand-in for WebSphere Application Server (WAS): a workspace failure.
package com.ibm.ws.sm.workspace;

public class WorkSpaceException extends Exception {

	public WorkSpaceException(String msg) {
		super(msg);
	}

	public WorkSpaceException(Throwable cause) {
		super(cause);
	}
}
