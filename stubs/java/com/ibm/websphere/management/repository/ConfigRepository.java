// Stand-in for WebSphere Application Server (WAS): the configuration repository; its config holds
// was.repository.root, the profile's config root, taken from the system property of that name.
package com.ibm.websphere.management.repository;

import java.util.Properties;

public class ConfigRepository {

	public Properties getConfig() {
		return System.getProperties();
	}
}
