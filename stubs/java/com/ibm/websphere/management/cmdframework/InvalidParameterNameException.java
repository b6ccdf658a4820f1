// Stand-in for WebSphere Application Server (WAS): an admin command framework exception.
package com.ibm.websphere.management.cmdframework;

public class InvalidParameterNameException extends Exception {
}
