// Stand-in for WebSphere Application Server (WAS): an admin command framework exception.
package com.ibm.websphere.management.cmdframework;

public class InvalidParameterValueException extends Exception {

	public InvalidParameterValueException(String command, String parameter, Object value, String msg) {
		super(command + ": " + parameter + " " + value + ": " + msg);
	}
}
