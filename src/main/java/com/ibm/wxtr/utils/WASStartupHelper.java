/*
 * Answers two questions about how the running server was started. Debug mode is read from a system
 * property, and recovery mode from the Server runtime service's mode, looked up inside a
 * privileged action.
 */
package com.ibm.wxtr.utils;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.runtime.service.Server;
import com.ibm.ws.security.util.AccessController;
import com.ibm.wsspi.runtime.service.WsServiceRegistry;

import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

public class WASStartupHelper {
	
    private TraceComponent tc = Tr.register(WASWorkspaceHelper.class,getClass().toString(),getClass().getPackage().toString());
    
	public boolean isWASStartedInDebugMode() {
		boolean debug = false;
		String value = System.getProperty("was.debug.mode");
        // The comparison ignores case; a missing property or any value other than "true" gives
        // false.
        if ((value != null) && (value.equalsIgnoreCase("true"))){
        	Tr.debug(tc, "WebSphere is running in debug mode.");
        	debug = true;
        }     
		return debug;
	}
	
	public boolean isWASStartedInRecoveryMode() throws PrivilegedActionException {

		// Exceptions thrown inside run reach the caller wrapped in PrivilegedActionException.
		Boolean recovery = (Boolean) AccessController.doPrivileged( new PrivilegedExceptionAction<Boolean>(){
			public Boolean run() throws Exception{
				Server mServer = (Server)WsServiceRegistry.getService(this, Server.class);	
				// server mode 1 is recovery mode
				if((mServer != null) && (mServer.getServerMode() == 1)){
					return true;
				}
				else{
					return false;
				}
			}
		});
		return recovery.booleanValue();
	}
	
}
