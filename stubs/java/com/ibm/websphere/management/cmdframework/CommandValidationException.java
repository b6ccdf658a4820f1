// Stand-in for WebSphere Application Server (WAS): an admin command framework exception.
package com.ibm.websphere.management.cmdframework;

public class CommandValidationException extends Exception {

	public CommandValidationException(String msg) {
		super(msg);
	}
}
