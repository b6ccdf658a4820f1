package com.ibm.wxtr.utils;

import com.ibm.websphere.management.AdminServiceFactory;

/**
 * Names of the WAS server instance this process runs, as the admin service gives them
 *
 */
public class WASInstance {

	public static String getCellName() {
		return AdminServiceFactory.getAdminService().getCellName();
	}

	/**
	 * Each call asks the admin service anew; nothing is cached here.
	 */
	public static String getNodeName() {
		return AdminServiceFactory.getAdminService().getNodeName();
	}

	public static String getServerName() {
		return AdminServiceFactory.getAdminService().getProcessName();
	}
}
