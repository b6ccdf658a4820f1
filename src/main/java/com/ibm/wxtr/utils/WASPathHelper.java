/*
 * Builds paths into the WebSphere configuration repository. The repository root comes from a local
 * config repository client. Appending the current cell, node and server names from WASInstance
 * gives the server's directory.
 */
package com.ibm.wxtr.utils;

import com.ibm.websphere.management.exception.AdminException;
import com.ibm.websphere.management.repository.ConfigRepository;
import com.ibm.websphere.management.repository.client.ConfigRepositoryClientFactory;

import java.util.Properties;

public class WASPathHelper {

	public String getProfileConfigPath() throws AdminException {
		 
		Properties prop = new Properties();
		prop.setProperty("location", "local");
		 
		ConfigRepository repository = ConfigRepositoryClientFactory.getConfigRepositoryClient(prop);
		// Returns whatever the repository configuration stores under was.repository.root, cast to
		// String.
		return (String)repository.getConfig().get("was.repository.root");
	}
	public String getServerDirPathInProfileConfig() throws AdminException {
		 
		// With root R, cell C, node N and server S this gives R/cells/C/nodes/N/servers/S, using
		// the platform's file separator.
		return getProfileConfigPath() + 
		System.getProperty("file.separator") + "cells" + System.getProperty("file.separator") + WASInstance.getCellName() +
		System.getProperty("file.separator") + "nodes" + System.getProperty("file.separator") + WASInstance.getNodeName() +
		System.getProperty("file.separator") + "servers" + System.getProperty("file.separator") + WASInstance.getServerName();
	}
}
