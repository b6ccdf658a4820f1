// Stand-in for WebSphere Application Server (WAS): an admin failure.
package com.ibm.websphere.management.exception;

public class AdminException extends Exception {
}
