// Stand-in for WebSphere Application Server (WAS): the base of a WAS bundle's OSGi activator.
package com.ibm.wsspi.runtime.osgi;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public abstract class WsBundleActivator implements BundleActivator {

	public void start(BundleContext context) throws Exception {
	}

	public void stop(BundleContext context) throws Exception {
	}
}
