// Stand-in for WebSphere Application Server (WAS): hands out the configuration repository.
package com.ibm.websphere.management.repository.client;

import com.ibm.websphere.management.exception.AdminException;
import com.ibm.websphere.management.repository.ConfigRepository;

import java.util.Properties;

public class ConfigRepositoryClientFactory {

	public static ConfigRepository getConfigRepositoryClient(Properties props) throws AdminException {
		return new ConfigRepository();
	}
}
