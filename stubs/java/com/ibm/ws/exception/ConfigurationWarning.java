// Stand-in for WebSphere Application Server (WAS): a runtime component failure.
package com.ibm.ws.exception;

public class ConfigurationWarning extends Exception {
}
