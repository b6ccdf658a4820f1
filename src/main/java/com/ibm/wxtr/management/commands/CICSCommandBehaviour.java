package com.ibm.wxtr.management.commands;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.cmdframework.provider.CommandResultImpl;
import com.ibm.ws.sm.workspace.RepositoryContext;
import com.ibm.ws.sm.workspace.WorkSpace;
import com.ibm.ws.sm.workspace.WorkSpaceException;
import com.ibm.wxtr.admin.exceptions.WXTRCommandException;
import com.ibm.wxtr.utils.ExecNativeCommandUtility;

import java.io.File;
import java.util.LinkedList;

/**
 * Generic abstract class for performing cics commands operations that
 * need to be invoked by various WXTR commands. 
 * 
 */
public abstract class CICSCommandBehaviour {

	/**
	 * Upper-cased wherever it forms a path, so its casing does not matter; a null value makes
	 * fillInTmpStanzaFilePath throw NullPointerException.
	 */
	protected String resourceClass = "";//cics resource class
	/**
	 * Stays empty until fillInTmpStanzaFilePath runs; the non-get behaviour treats the empty value
	 * as "no stanza path built yet".
	 */
	private String configFileCtxtRelPath = "";
	
	private static  TraceComponent tc = Tr.register(CICSCommandBehaviour.class, CICSCommandBehaviour.class.getName(), "com.ibm.wxtr.management.commands");
	
	public CICSCommandBehaviour(String rsrc){
		this.resourceClass = rsrc;
	}
	
	/** 
	 * This method processes successful cics commands execution. It also determines 
	 * the operation to be performed on the WAS workspace.
	 * 
	 * @param result CommandResultImpl object the commands will have to assign their intended 
	 * result to.
	 * @param execNativeCmdUtil ExecNativeCommandUtility instance to obtain the stdout/stderr 
	 * streams of the native command execution that need to be assigned to the result
	 * @param serverCtxt 
	 * @return The processed result object
	 * @throws WXTRCommandException 
	 */
	public abstract CommandResultImpl processSuccessfulNativeCmdExcn(CommandResultImpl result,
			ExecNativeCommandUtility execNativeCmdUtil, RepositoryContext serverCtxt) throws WXTRCommandException;

	
	/**
	 * Constructs appropriate stanza file and maps the stanza file to the command as
	 *  a command line argument
	 * @param command   LinkedList representing the command 
	 * @param serverCtxt  WXTR RepositoryContext
	 * @param wasWorkSpace  WebSphere Workspace object
	 * @return  command with the stanza file name
	 * @throws WXTRCommandException 
	 */
	protected final LinkedList<String> fillInTmpStanzaFilePath(LinkedList<String> command, RepositoryContext serverCtxt, WorkSpace wasWorkSpace)
	throws WXTRCommandException{
		
		//name of the config file. like DFHRPL.stanza etc.
		String configFileName = getResourceClass().toUpperCase() + ".stanza";
		// Example: resource class "dfhrpl" gives DFHRPL.stanza in the directory
		// WXTR0001/database/DFHRPL under the server context in the workspace.
		String databaseRelPath = "WXTR0001/database";
		//stanza file dir. in the temporary workspace
		String stanzaFileDirPath = wasWorkSpace.getPath() + "/"+ serverCtxt.getURI() + "/" + databaseRelPath + "/" + getResourceClass().toUpperCase();
		File stanzaFileDir = new File(stanzaFileDirPath);
		boolean dirsCreated = false;
		if(stanzaFileDir.exists()){
			dirsCreated = true;
			logDebugMsg("Directory "+ stanzaFileDirPath + " exists");
		}else{
			logDebugMsg("Directory "+ stanzaFileDirPath + " does not exist.. creating it");
			dirsCreated = stanzaFileDir.mkdirs();
		}
		
		// A failed mkdirs only logs a warning; the local file check further down is what stops the
		// command.
		if(!dirsCreated){
			Tr.warning(tc, "Failure in creating stanza file directory in WAS temporary directory: Unable to create "+ stanzaFileDirPath);
		}
	
		//build stanza file path
		configFileCtxtRelPath = databaseRelPath +"/" + resourceClass.toUpperCase() +"/" + configFileName;
		
		// configFileCtxtRelPath is already set here, so it stays set even when one of the checks
		// below throws.
		boolean stanzaFileExistsInMasterRepo = false;
		
		// Extraction is skipped when the file is already extracted, so the existing copy in the
		// temporary workspace is used as is.
		if (serverCtxt.isAvailable(configFileCtxtRelPath)){
			logDebugMsg("serverCtxt.isAvailable returned true: Found config file in the master repository");
			stanzaFileExistsInMasterRepo = true;
			if (!serverCtxt.isExtracted(configFileCtxtRelPath)){
				logDebugMsg("Config file is not extracted. Extracting the file into temporary directory...");
				try {
					serverCtxt.extract(configFileCtxtRelPath, false);
				} catch (WorkSpaceException e) {
					throw new WXTRCommandException(e);
				}
			}//end if condition
		}
		
		// A stanza file missing from the master repository is an error; this method never creates
		// one.
		if (!stanzaFileExistsInMasterRepo){//condition when config file does not exist in the master repository base workspace..
			throw new WXTRCommandException("Unable to find stanza file in the master repository " + configFileName);
		}
		
		//After the config file is extracted, it's content must be visible via the local path
		String stanzaFilePath = wasWorkSpace.getPath() + "/"+ serverCtxt.getURI() + "/" + configFileCtxtRelPath;
		
		logDebugMsg("stanza file absolute path = " + stanzaFilePath); 
		
		File stanzaFile = new File(stanzaFilePath);
		
		// Checks the local copy after extraction, because the native command receives this file
		// path, not a repository reference.
		if (!stanzaFile.exists()){
			throw new WXTRCommandException("Unable to find config file in temporary workspace");//this should not happen though
		}
		
		//append config file path to the command..
		command.add("-f");
		command.add(stanzaFilePath);
		
		return command;
	}
	

	///////////////////////////////////////////////////////////////////
	/// Getters/Setters                                             ///
	///////////////////////////////////////////////////////////////////
	protected final String getResourceClass() {
		return resourceClass;
	}
	protected final void setResourceClass(String resourceClass) {
		this.resourceClass = resourceClass;
	}
	
	private final void logDebugMsg(String debugMsg){
	
		if (tc.isDebugEnabled()){
			Tr.debug(tc, debugMsg);
		}
	}
	
	protected final String getConfigFileCtxtRelPath() {
		return configFileCtxtRelPath;
	}


	protected final void setConfigFileCtxtRelPath(String configFileCtxtRelPath) {
		this.configFileCtxtRelPath = configFileCtxtRelPath;
	}
}
