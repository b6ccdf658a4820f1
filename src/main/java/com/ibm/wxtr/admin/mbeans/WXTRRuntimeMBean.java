/*
 * Exposes operations that start, stop or restart the CICS services by running a native command
 * through ExecNativeCommandUtility and turning its outcome into a boolean. Start and stop each
 * build a one-element command list and treat a return code of zero as success. Any exception
 * during execution is traced, printed and reported as false. Restart chains stop, a two-second
 * pause and start, and skips the start when stop fails. A server-running flag is held separately
 * behind a getter and setter.
 */
package com.ibm.wxtr.admin.mbeans;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.RuntimeCollaborator;
import com.ibm.wxtr.utils.ExecNativeCommandUtility;

import java.util.LinkedList;

import javax.management.MBeanException;
import javax.management.RuntimeOperationsException;

/**
 * WXTR Runtime MBean that provides methods to start, stop or restart
 * CICS services 
 * 
 */
public class WXTRRuntimeMBean extends RuntimeCollaborator {
	
	private static final TraceComponent tc =  Tr.register(WXTRRuntimeMBean.class, null, null);
	
	private boolean WXTRServerRunning	= false;
		
    
	public boolean isWXTRServerRunning() {
		return WXTRServerRunning;
	}


	public void setWXTRServerRunning(boolean wXTRServerRunning) {
		WXTRServerRunning = wXTRServerRunning;
	}
	
	
    /**
     * Starts the WXTR Server
     * 
     * @return  boolean value indicating the status of WXTR Server.
     */
	public boolean startWXTRServer() throws RuntimeOperationsException, MBeanException {
		
		if (tc.isEntryEnabled()) Tr.entry(tc, "startWXTRServer");
		
		// A new utility instance is made on each call, so start and stop share no execution state.
		ExecNativeCommandUtility execCmdUtility = new ExecNativeCommandUtility(); 
		
		if (tc.isDebugEnabled()) Tr.debug(tc, "Starting WXTR Service");
		
		try {		
			LinkedList<String> cmd = new LinkedList<String>();
			cmd.add("startCICSServices");
            
            // Exit code zero maps to true; any other value, for example 1, maps to false.
            int returnCode = execCmdUtility.runNativeCommand(cmd);
            if (returnCode ==	0){//success
            	return true;
            }
            else{
		        	if (tc.isDebugEnabled()) Tr.debug(tc, "startCICSServices returned non zero value.. returning false");
		        	
		    		return false;	
	        }
			
		} catch (Exception e) {		
				// Failures are reported through the exit trace instead of being thrown, so callers
				// only ever see false.
				if (tc.isEntryEnabled()) Tr.exit(tc, "Got "+ e.getMessage() + " exception while executing startCICSServices, returning false");		
				e.printStackTrace();
				return false;	
		}
	}
	
	
	 /**
     * Stops the WXTR Server
     * 
     * @return  boolean value indicating the status of WXTR Server.
     */
	public boolean stopWXTRServer() throws RuntimeOperationsException, MBeanException{
		
		if (tc.isEntryEnabled()) Tr.entry(tc, "stopWXTRServer");
		
		ExecNativeCommandUtility execCmdUtility = new ExecNativeCommandUtility(); 
		
		if (tc.isDebugEnabled()) Tr.debug(tc, "Stopping WXTR Service");
		
		try {		    
			LinkedList<String> cmd = new LinkedList<String>();
			cmd.add("stopCICSServices");
            
            int returnCode = execCmdUtility.runNativeCommand(cmd);
            
            // Only a non-zero code returns early; success falls through to the exit trace after
            // the try block.
            if (returnCode !=	0){//failure
        		if (tc.isDebugEnabled()) Tr.debug(tc, "stopCICSServices returned non zero value.. returning false");
        		return false;     		
            }
            			
		} catch (Exception e) {
		if (tc.isEntryEnabled()) Tr.exit(tc, "Got "+ e.getMessage() + " exception while executing stopCICSServices, returning false");		
		e.printStackTrace();
		return false;			
		} 
		
		if (tc.isEntryEnabled()) Tr.exit(tc, "stopWXTRServer returning true");
		return true;				
	}


	/**
     * Restarts the WXTR Server
     * 
     * @return  boolean value indicating the status of WXTR Server.
     */
	public boolean restartWXTRServer() throws RuntimeOperationsException, MBeanException {
		
		if (tc.isEntryEnabled()) Tr.entry(tc, "restartWXTRServer");
		
		//stop
		boolean result = stopWXTRServer();
		
		//sleep for 2 sec
		try {
			// The pause runs even when stop failed; an interrupt is printed and the method carries
			// on.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Checked after the pause, so a failed stop still costs two seconds but never triggers a
		// start.
		if (!result){
			if (tc.isEntryEnabled()) Tr.exit(tc, "stopWXTRServer returned false, hence returning false.");
			return false;
		}
		//start
		result = startWXTRServer();

		if (tc.isEntryEnabled()) Tr.exit(tc, "restartWXTRServer returning "+result);
		return result;		
	}
}
