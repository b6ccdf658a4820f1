package com.ibm.wxtr.management.commands;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.cmdframework.provider.CommandResultImpl;
import com.ibm.ws.sm.workspace.RepositoryContext;
import com.ibm.ws.sm.workspace.WorkSpaceException;
import com.ibm.wxtr.admin.exceptions.WXTRCommandException;
import com.ibm.wxtr.utils.ExecNativeCommandUtility;

/**
 * CICSNonGet behaviour related class. 
 * 
 */
public class CICSNonGetCommandBehaviour extends CICSCommandBehaviour {
	
	private static  TraceComponent tc = Tr.register(CICSNonGetCommandBehaviour.class, "CICSGetCommandBehaviour", "com.ibm.wxtr.management.commands");
	
	public CICSNonGetCommandBehaviour(String rsrc){
		super(rsrc); 
	}
	
	/** 
	 * This method is called when the native command execution is successful and 
	 * 'stderr' is set as the 'result' of the WXTR command. Subsequently, the WebSphere
	 * administration workspace is notified about the changes in the stanza file(since
	 * stanza file is modified by native command). 
	 * 
	 * @param result CommandResultImpl object the commands will have to assign their intended 
	 * result to.
	 * @param execNativeCmdUtil ExecNativeCommandUtility instance to obtain the stdout/stderr 
	 * streams of the native command execution that need to be assigned to the result
	 * @param serverCtxt 
	 * @return The processed result object
	 * @throws WXTRCommandException 
	 */
	@Override
	public CommandResultImpl processSuccessfulNativeCmdExcn(CommandResultImpl result, ExecNativeCommandUtility execNativeCmdUtil, RepositoryContext serverCtxt) throws WXTRCommandException {
		// stderr, not stdout, becomes the result; a null stderr leaves the result as passed in.
		// The workspace notification below runs either way.
		if (execNativeCmdUtil.getError() != null){
			result.setResult(execNativeCmdUtil.getError().toString());
			logDebugMsg("Assigning stderr to result, stderr = " + execNativeCmdUtil.getError().toString());
		}
		
		// Depends on fillInTmpStanzaFilePath having run earlier on this same instance; otherwise
		// the relative path is still empty and this throws.
		notifyWASFramework(serverCtxt);
		
		return result;
	}
	
	
	/**
	 * Method to notify the WAS administration workspace
	 * @param serverCtxt
	 * @throws WXTRCommandException 
	 */
	protected void notifyWASFramework(RepositoryContext serverCtxt) throws WXTRCommandException {
		//notify WAS framework that the stanza file has changed
		if ("".equals(getConfigFileCtxtRelPath())){
			throw new WXTRCommandException("Stanza file relative path not set");
		}else{
			try {
				// Marks the extracted stanza file as changed in the workspace, so the native
				// command's edit to it is tracked; workspace errors are wrapped in
				// WXTRCommandException.
				serverCtxt.notifyChanged(1, getConfigFileCtxtRelPath());
			} catch (WorkSpaceException e) {
				throw new WXTRCommandException(e);
			}		
		}			
	}


	private void logDebugMsg(String debugMsg){
		
	  if (tc.isDebugEnabled()){
		 Tr.debug(tc, debugMsg);
	  }
	}

}
