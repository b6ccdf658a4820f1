// Stand-in for WebSphere Application Server (WAS): the base of an MBean's runtime collaborator.
package com.ibm.websphere.management;

public class RuntimeCollaborator {
}
