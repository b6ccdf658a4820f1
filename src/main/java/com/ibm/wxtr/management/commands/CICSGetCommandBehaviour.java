package com.ibm.wxtr.management.commands;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.cmdframework.provider.CommandResultImpl;
import com.ibm.ws.sm.workspace.RepositoryContext;
import com.ibm.wxtr.utils.ExecNativeCommandUtility;

/**
 * CICSGet behaviour related class. 
 * 
 */
public class CICSGetCommandBehaviour extends CICSCommandBehaviour {
	
private static  TraceComponent tc = Tr.register(CICSGetCommandBehaviour.class, "CICSGetCommandBehaviour", "com.ibm.wxtr.management.commands");
	
	public CICSGetCommandBehaviour(String rsrc){
		super(rsrc); 
	}
	
	
	/** 
	 * This method is called when the native command execution is successful and 
	 * 'stdout' is set as the 'result' of the WXTR command.
	 * 
	 * @param result CommandResultImpl object the commands will have to assign their intended 
	 * result to.
	 * @param execNativeCmdUtil ExecNativeCommandUtility instance to obtain the stdout/stderr 
	 * streams of the native command execution that need to be assigned to the result
	 * @param serverCtxt 
	 * @return The processed result object
	 */
	@Override
	public CommandResultImpl processSuccessfulNativeCmdExcn(CommandResultImpl result, ExecNativeCommandUtility execNativeCmdUtil, RepositoryContext serverCtxt){
         
		// stdout becomes the result only when it is non-null; otherwise the result is returned
		// unchanged. Unlike the non-get behaviour, no workspace notification is sent and no stanza
		// path is needed.
		if (execNativeCmdUtil.getOutput() != null){
			result.setResult(execNativeCmdUtil.getOutput().toString());
			logDebugMsg("Assigning stdout to result, stdout = " + execNativeCmdUtil.getOutput().toString());
		}		
		
		return result;
		
	}


	private void logDebugMsg(String debugMsg){
			
	  if (tc.isDebugEnabled()){
		 Tr.debug(tc, debugMsg);
	  }
	}

}
