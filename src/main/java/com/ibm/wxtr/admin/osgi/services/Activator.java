/*
 * Bundle activator for the WXTR OSGi bundle whose start and stop callbacks do nothing on their
 * own.
 */
package com.ibm.wxtr.admin.osgi.services;

import com.ibm.wsspi.runtime.osgi.WsBundleActivator;

import org.osgi.framework.BundleContext;

/**
 * WXTR Bundle Activator class 
 */
public class Activator extends WsBundleActivator {

	@Override
	public void start(BundleContext context) throws Exception {
		
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		
	}

}
