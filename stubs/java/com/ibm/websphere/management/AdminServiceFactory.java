// Stand-in for WebSphere Application Server (WAS): hands out the admin service.
package com.ibm.websphere.management;

public class AdminServiceFactory {

	public static AdminService getAdminService() {
		return new AdminService();
	}
}
