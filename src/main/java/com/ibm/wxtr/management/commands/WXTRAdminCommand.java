/*
 * Runs the "cics" admin task: it reads the task parameters, checks that the named node and server
 * exist in the configuration workspace, builds an argument list for a native CICS command-line
 * program, runs it, and records the outcome in the command result. execute drives the whole flow
 * and must create the workspace helper first, because validate looks up node and server contexts
 * through it and stores the server context that later steps read. A CICSCommandBehaviour, chosen
 * from the mapped command name and resource class, adds the temporary stanza file path and turns
 * successful program output into the result. Failures are recorded on the result as exceptions
 * instead of being thrown from execute.
 */
package com.ibm.wxtr.management.commands;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.cmdframework.CommandNotFoundException;
import com.ibm.websphere.management.cmdframework.CommandValidationException;
import com.ibm.websphere.management.cmdframework.InvalidParameterNameException;
import com.ibm.websphere.management.cmdframework.commanddata.CommandData;
import com.ibm.websphere.management.cmdframework.commandmetadata.CommandMetadata;
import com.ibm.websphere.management.cmdframework.provider.AbstractAdminCommand;
import com.ibm.websphere.management.cmdframework.provider.CommandResultImpl;
import com.ibm.ws.ffdc.FFDCFilter;
import com.ibm.ws.sm.workspace.RepositoryContext;
import com.ibm.ws.sm.workspace.WorkSpaceException;
import com.ibm.wxtr.admin.exceptions.WXTRCommandException;
import com.ibm.wxtr.utils.ExecNativeCommandUtility;
import com.ibm.wxtr.utils.WASWorkspaceHelper;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;

/**
 *
 * Class to handle the output of CICS configuration data represented in native format
 * The command is of the form AdminTask.cics('[-command command -nodeName node -serverName server -c resourceClass -name definitionName -properties [[key value]]]')  
 */
public class WXTRAdminCommand extends AbstractAdminCommand {     

	/**
	 * Argument list for the native program, filled in execute in this order: mapped command name,
	 * fixed flags, resource class, optional "-s", whatever the behaviour adds, the optional
	 * resource name, then one "key=value" entry per property.
	 */
	protected  LinkedList<String> cicscommand = new LinkedList<String>();
	/**
	 * Set in execute just before the native run, then read again afterwards for the error text and
	 * handed to the behaviour on success.
	 */
	private ExecNativeCommandUtility execNativeCmdUtil = null;
	/**
	 * Created from the config session at the start of execute; validate uses it for node and
	 * server lookups, so it must be set before validate runs.
	 */
	private WASWorkspaceHelper wasWorkspaceHelper = null;
	/**
	 * Chosen in execute after validation and null before that, so the stanza-path and
	 * success-processing delegates must not be called earlier.
	 */
	private CICSCommandBehaviour commandBehaviour = null;
	
    private TraceComponent tc = Tr.register(WXTRAdminCommand.class, this.getClass().toString(), this.getClass().getPackage().toString());

	protected LinkedList<String> getCicscommand() {
		return cicscommand;
	}
    
	/**
     * @param inCommandData
     * @throws com.ibm.websphere.management.cmdframework.CommandNotFoundException
     */
    public WXTRAdminCommand(CommandData inCommandData) throws CommandNotFoundException {
        super(inCommandData);
    }

    /**
     * @param inMetaData
     */
    public WXTRAdminCommand(CommandMetadata inMetaData) {
        super(inMetaData);
    }

    /**
     *	Commmand execution
     */    
    public void execute() {
    	
        // A fresh, reset result is installed so each run starts with no result or exception; every
        // later failure path records into this object.
        setCommandResult(new CommandResultImpl());
    	((CommandResultImpl) getCommandResult()).reset();
    	
        //Get the WAS WorkSpace API, i.e, RepositoryContext for a given path
    	try {
        	// If the workspace cannot be opened, the exception is recorded and execute returns
        	// before any parameter is read or validated.
        	setWasWorkspaceHelper(new WASWorkspaceHelper(getConfigSession()));
        }
    	catch(WorkSpaceException e) {
    		((CommandResultImpl) getCommandResult()).setException(e);
    		((CommandResultImpl) getCommandResult()).setResult(null);
    		return;
    	}
    	
        //Use a local copy to keep all the passed input variables
        try {
	        // Each parameter is copied into a field; getParameter can raise
	        // InvalidParameterNameException, which is caught below.
	        setCommand((String) getParameter("command"));
	        setNodeName((String) getParameter("nodeName"));
	        setServerName((String) getParameter("serverName"));
	        setResourceClass((String) getParameter("c"));
	        setColonSeperatedOutput((String) getParameter("colonSeperatedOutput"));
	        setResourceName((String) getParameter("name"));
	        setProps((Properties) getParameter("properties"));
	        
	        if (tc.isDebugEnabled()) {
	            Tr.debug(tc, "Initializing local variables with the passed parameter values" +				
	            		"command = " + getCommand() + "nodeName" 
	            		+ " = " + getNodeName() + "serverName" 
	            		+ " = " + getServerName() + "c" 
	            		+ " = " + getResourceClass() + "colonSeperatedOutput" 
	            		+ " = " + getColonSeperatedOutput() + "name" 
	            		+ " = " + getResourceName());	            
	    		//Will only get printed when trace is on
	    		if(getProps() != null) {
		            // Keys and values are walked side by side here for trace output only; nothing
		            // is sent to the program in this block.
		            Enumeration<Object> keys = getProps().keys();            
		            Iterator<Object> values = getProps().values().iterator();
		            Tr.debug(tc, "Properties:");
		            while(keys.hasMoreElements()) {
		            	Tr.debug(tc, keys.nextElement() + "=" + values.next());
		            }
	    		}
	        }
	
	        // validate resolves the node and server contexts and stores the server context, so it
	        // has to follow the parameter copies above.
	        validate();
        }
        catch (InvalidParameterNameException ex1) {
        	// The name error is wrapped in a WXTRCommandException before FFDC logging and
        	// recording, while a validation error below is recorded unchanged.
        	WXTRCommandException wxtrCommandException = new WXTRCommandException(ex1);
        	FFDCFilter.processException(wxtrCommandException, "com.ibm.wxtr.management.commands.WXTRAdminCommand.execute", "110", this);
        	((CommandResultImpl) getCommandResult()).setException(wxtrCommandException);	        	
        	return;            	
        }
        catch (CommandValidationException ex2) {
        	FFDCFilter.processException(ex2, "com.ibm.wxtr.management.commands.WXTRAdminCommand.execute", "120", this);
        	((CommandResultImpl) getCommandResult()).setException(ex2);
        	return;
        }
        
        //Set the behaviour for this command
        setCommandBehaviour((new CICSCommandBehaviourFactory()).getCICSCommandBehaviour(getCICSCommand(getCommand()),getResourceClass()));
        
        //Command is passed to CICS command processor
        cicscommand.add(getCICSCommand(command));        
        // Fixed flags follow the command name; for example command "get" with class "pd" gives
        // cicsget, -r, WXTR0001, -c, pd.
        cicscommand.add("-r");
        cicscommand.add("WXTR0001");
        cicscommand.add("-c");
        cicscommand.add(resourceClass);
        // Any non-null value of colonSeperatedOutput, whatever its text, adds "-s".
        if(colonSeperatedOutput != null)
        	cicscommand.add("-s");
        
        // The behaviour appends the stanza file path after the flags and before the resource name;
        // any failure ends execute with FFDC probe "130".
        try {
        	//Add command file path to the command
        	fillInTmpStanzaFilePath(cicscommand , getServerCtxt());
        }
        catch(Exception e) {
        	processCmdExcnException(e, "130");
        	return;
        }
        // The resource name is optional and, when present, follows the stanza file path.
        if(resourceName != null) {
        	cicscommand.add(resourceName);
        }
        // Each property becomes one "key=value" argument; the loop stops as soon as either the
        // keys or the values run out.
        if(getProps() != null) {
            Enumeration<Object> propertyKeys = getProps().keys();            
            Iterator<Object> propertyValuesIterator = getProps().values().iterator();

            while(propertyKeys.hasMoreElements() && propertyValuesIterator.hasNext()) {
            	cicscommand.add(propertyKeys.nextElement() + "=" + propertyValuesIterator.next());
            }
        }        

        setExecNativeCmdUtil(new ExecNativeCommandUtility());

        // The -1 value can only survive if the run throws, and each of those paths returns, so the
        // check below always sees a real exit code.
        int returnCode = -1;
        try { 
        	
        	//Call commandline program to process config data 
        	logDebugMsg("Executing command : " + cicscommand);            	
            // The three exception types each end execute with their own probe id: "140" bad
            // arguments, "150" failed launch, "160" interruption.
            returnCode = getExecNativeCmdUtil().runNativeCommand(cicscommand);       
            logDebugMsg("command returned" + returnCode);
            
        } catch (ExecNativeCommandUtility.InvalidArgumentException ex1) {
        	processCmdExcnException(ex1, "140");
        	return;
        } catch (ExecNativeCommandUtility.ExecFailedException ex2) {
        	processCmdExcnException(ex2, "150");
        	return;
        } catch (InterruptedException ex3) {
        	processCmdExcnException(ex3, "160");
        	return;
		}
        
        // Zero counts as success and the behaviour builds the result from the program output; any
        // other code is treated as failure and the program's error text is used.
        if (returnCode == 0) {
            try {
				//Successfully executed command, proceed with processing successful native command execution
				setCommandResult(processSuccessfulNativeCmdExcn(((CommandResultImpl) getCommandResult()), getExecNativeCmdUtil(), getServerCtxt()));
			} catch (WXTRCommandException e) {
				processCmdExcnException(e, "170");
				return;
			}
        } else {
        	//Failed to execute command, proceed with processing failed command execution
        	setCommandResult(processFailedNativeCmdExcn());        	        	
        }
        
        if (tc.isEntryEnabled()) Tr.exit(tc, "execute");                
    }

    /**
     * Lets the command behaviour add the temporary stanza file path to the command.
     *
     */	
    private void fillInTmpStanzaFilePath(LinkedList<String> cicscommand, RepositoryContext serverCtxt) throws WXTRCommandException , WorkSpaceException { 
    	
    	// Both arguments are checked so the behaviour never receives an empty argument list or a
    	// null server context; either case raises a WXTRCommandException.
    	if(cicscommand == null || cicscommand.size() == 0)
    		throw new WXTRCommandException( "Uninitialized cics command passed to fillInTmpStanzaFilePath" );    		
    	if(serverCtxt == null)
    		throw new WXTRCommandException( "Uninitialized server context passed to fillInTmpStanzaFilePath" );
    	
    	// The behaviour also receives the workspace object from the helper along with the list and
    	// server context.
    	getCommandBehaviour().fillInTmpStanzaFilePath(cicscommand, serverCtxt, getWasWorkspaceHelper().getWorkSpace());    	
    }    
    
    /**
     * Delegates processing of a successful native command execution to the command behaviour
     * @param result, command result object
     * @return command result object
     */    
    private CommandResultImpl processSuccessfulNativeCmdExcn(CommandResultImpl result, ExecNativeCommandUtility execNativeCmdUtility, RepositoryContext serverCtxt) throws WXTRCommandException {
    	
    	// Whatever result the behaviour returns is stored by execute as the command result.
    	return getCommandBehaviour().processSuccessfulNativeCmdExcn(result, execNativeCmdUtility, serverCtxt);
    }     
    
    /**
     * @return CommandResult
     */
    private CommandResultImpl processFailedNativeCmdExcn() {
    	
    	  WXTRCommandException wxtrCommandException = null;
    	  
    	  // When error text exists it becomes both the result string and the exception message
    	  // shown to the user.
    	  if (getExecNativeCmdUtil().getError() != null) {
              if ( getExecNativeCmdUtil().getError() != null && tc.isDebugEnabled()) Tr.debug(tc, "error message = " + getExecNativeCmdUtil().getError().toString());
              		    
              String wxtrUsage = "WSADMIN Commmand Usage: AdminTask.cics('[-command commandName -nodeName node -serverName server -c resourceClass -name definitionName -properties [[key value]]]')";
  			  StringBuffer error = getExecNativeCmdUtil().getError();
  			  // If the program's error mentions "Usage", the wsadmin syntax of this task is
  			  // appended on a new line so the user also sees how to call it through AdminTask.
  			  if (error.indexOf("Usage") != -1) {
  			  	error.append(System.getProperty("line.separator")).append(wxtrUsage);
  			  }
  			  String errorMsg= error.toString();
              ((CommandResultImpl) getCommandResult()).setResult(errorMsg);
  			  wxtrCommandException = new WXTRCommandException(errorMsg);
    		  wxtrCommandException.setErrorMsgToBeDisplayed(errorMsg);        		  
              ((CommandResultImpl) getCommandResult()).setException(wxtrCommandException);
  		} else {
  			((CommandResultImpl) getCommandResult()).setResult(null); 
  			wxtrCommandException = new WXTRCommandException();
  			wxtrCommandException.setErrorMsgToBeDisplayed("Failed to execute the command");
  			((CommandResultImpl) getCommandResult()).setException(new WXTRCommandException("Failed to execute the command"));
  		}
  		return (CommandResultImpl) getCommandResult();
    }        
    
    
    /**
     * Process execution command exception
     * @param ex1, exception raised while executing the command
     * @param probeId, FFDC probe id
     */
    private void processCmdExcnException(Exception ex1, String probeId) { 
    	
    	WXTRCommandException wxtrCommandException = null;
    	
    	// An existing WXTRCommandException is reused so it is not wrapped twice; any other
    	// exception is wrapped. The probe id tells FFDC which step failed, and the result is
    	// always cleared to null.
    	if(WXTRCommandException.class.isInstance(ex1)) {
    		wxtrCommandException = ((WXTRCommandException)ex1);
    	}
    	else {
    		wxtrCommandException = new WXTRCommandException(ex1);
    	}  
    	FFDCFilter.processException(wxtrCommandException, "com.ibm.wxtr.management.commands.WXTRAdminCommand.execute", probeId, this);
    	((CommandResultImpl) getCommandResult()).setResult(null);
    	((CommandResultImpl) getCommandResult()).setException(wxtrCommandException);
    }        
    
     /* (non-Javadoc)
     * @see com.ibm.websphere.management.cmdframework.provider.AbstractAdminCommand#validate()
     */
    @Override
    public void validate() throws CommandValidationException {
    	RepositoryContext nodeCtxt;
    	
    	if (tc.isEntryEnabled()) Tr.entry(tc, "validate");
    	// The framework's own validation runs first, before any workspace lookup.
    	super.validate();        
                	
		try {
			// A WorkSpaceException and a null context both produce the same "Unable to find node"
			// message, told apart only by probes "200" and "210".
			nodeCtxt = getWasWorkspaceHelper().getNodeContext(getNodeName());
		}
		catch(WorkSpaceException e1) {
			CommandValidationException ex = new CommandValidationException("Unable to find node: " + nodeName);        		
    		FFDCFilter.processException(ex, "com.ibm.wxtr.management.commands.WXTRAdminCommand.validate", "200", this);
        	throw ex;
		}
		if(nodeCtxt == null) {
    		CommandValidationException ex = new CommandValidationException("Unable to find node: " + nodeName);        		
    		FFDCFilter.processException(ex, "com.ibm.wxtr.management.commands.WXTRAdminCommand.validate", "210", this);
        	throw ex;    		
		}
		try {
			// Storing the server context is a side effect that execute relies on later for the
			// stanza path and success processing.
			setServerCtxt(getWasWorkspaceHelper().getServerContext(getNodeName(), getServerName()));
		}
		catch(WorkSpaceException e) {
    		CommandValidationException ex = new CommandValidationException("Unable to find server: " + serverName + " at node " + nodeName);        		
    		FFDCFilter.processException(ex, "com.ibm.wxtr.management.commands.WXTRAdminCommand.validate", "220", this);
        	throw ex;
		}
		if(getServerCtxt() == null) {
    		CommandValidationException ex = new CommandValidationException("Unable to find server: " + serverName + " at node " + nodeName);        		
    		FFDCFilter.processException(ex, "com.ibm.wxtr.management.commands.WXTRAdminCommand.validate", "230", this);
        	throw ex;			
		}
    	// The null check comes first because Hashtable.get rejects a null key; a value outside the
    	// four map keys, such as "list", maps to null and is rejected.
    	if(getCommand() == null || getCICSCommand(getCommand()) == null) {
    		CommandValidationException ex = new CommandValidationException("Invalid value specified for command parameter");        		
    		FFDCFilter.processException(ex, "com.ibm.wxtr.management.commands.WXTRAdminCommand.validate", "240", this);
        	throw ex;        		
    	}
    	
    	//Check if Resource class is valid
    	boolean validRsrcClass = (getResourceClass().equals("rd") 
    			|| resourceClass.equals("td")  || resourceClass.equals("pd")  
    			|| resourceClass.equals("fd")  || resourceClass.equals("tdd")
    			|| resourceClass.equals("xad"));

    	// Only rd, td, pd, fd, tdd and xad pass, compared case-sensitively, so "RD" is rejected
    	// with probe "250".
    	if(!validRsrcClass) {
    		CommandValidationException ex = new CommandValidationException("Invalid resource class " + getResourceClass());        		
    		FFDCFilter.processException(ex, "com.ibm.wxtr.management.commands.WXTRAdminCommand.validate", "250", this);
        	throw ex;     
    	}
    	if (tc.isEntryEnabled()) Tr.exit(tc, "validation complete");
    }

    /**
     * Maps the admin task command to the name of the CICS command.
     * @return CICS command name, or null for an unknown command
     */    
    private String getCICSCommand(String wstaskCommand) {
    	
    	// Returns the native command name, or null for a command that is not a key in the map.
    	return TaskToCmdMap.get(wstaskCommand);
    }
    
    /* <getters> */    
    protected ExecNativeCommandUtility getExecNativeCmdUtil() {
		return execNativeCmdUtil;
	}
    
	protected void setExecNativeCmdUtil(
			ExecNativeCommandUtility execNativeCmdUtil) {
		this.execNativeCmdUtil = execNativeCmdUtil;
	}    
	
	protected WASWorkspaceHelper getWasWorkspaceHelper() {
		return wasWorkspaceHelper;
	}

	protected void setWasWorkspaceHelper(WASWorkspaceHelper wasHelper) {
		this.wasWorkspaceHelper = wasHelper;
	}

	protected String getCommand() {
		return command;
	}

	protected void setCommand(String command) {
        if (tc.isDebugEnabled()) Tr.debug(tc, "Setting command to " + command);
		this.command = command;
	}

	protected String getNodeName() {
		return nodeName;
	}

	protected void setNodeName(String nodeName) {
        if (tc.isDebugEnabled()) Tr.debug(tc, "Setting nodeName to " + nodeName);
       this.nodeName = nodeName;
	}

	protected String getServerName() {
		return serverName;
	}

	protected void setServerName(String serverName) {
        if (tc.isDebugEnabled()) Tr.debug(tc, "Setting serverName to " + serverName);        
		this.serverName = serverName;
	}

	protected String getResourceClass() {
		return resourceClass;
	}

	protected void setResourceClass(String resourceClass) {
        if (tc.isDebugEnabled()) Tr.debug(tc, "Setting resourceClass to " + resourceClass);        
        this.resourceClass = resourceClass;
	}

	protected String getColonSeperatedOutput() {
		return colonSeperatedOutput;
	}

	protected void setColonSeperatedOutput(String colonSeperatedOutput) {
        if (tc.isDebugEnabled()) Tr.debug(tc, "Setting colonSeperatedOutput to " + colonSeperatedOutput);        
		this.colonSeperatedOutput = colonSeperatedOutput;
	}

	protected String getResourceName() {
		return resourceName;
	}

	protected void setResourceName(String resourceName) {
        if (tc.isDebugEnabled()) Tr.debug(tc, "Setting resourceName to " + resourceName);
		this.resourceName = resourceName;
	}

	protected Properties getProps() {
		return props;
	}

	protected void setProps(Properties props) {
		this.props = props;
	}

	protected RepositoryContext getServerCtxt() {
		return serverCtxt;
	}

	protected void setServerCtxt(RepositoryContext serverCtxt) {
        // The path is read only when the context is non-null, so tracing a null context does not
        // fail.
        if (tc.isDebugEnabled()) Tr.debug(tc, "Setting serverCtxt to " + serverCtxt + ", serverCtxt path = " + (serverCtxt == null ? null : serverCtxt.getPath()));		
		this.serverCtxt = serverCtxt;
	}

	/* </getters> */	
	    

	private String command;
	private String nodeName;
	private String serverName;
	private String resourceClass;
	private String colonSeperatedOutput;
	private String resourceName;
	private Properties props;
	private RepositoryContext serverCtxt = null;
	/**
	 * Filled once in the static block below and only read afterwards; its keys are the accepted
	 * values of the command parameter.
	 */
	private static java.util.Hashtable<String, String> TaskToCmdMap = new java.util.Hashtable<String, String>();
	static {
	  TaskToCmdMap.put("add", "cicsadd");
	  TaskToCmdMap.put("update", "cicsupdate");
	  TaskToCmdMap.put("delete", "cicsdelete");
	  TaskToCmdMap.put("get", "cicsget");
	}
	    
	/**
	 * The message string is built by the caller even when debug tracing is off; only the Tr.debug
	 * call is skipped.
	 */
	private void logDebugMsg(String debugMsg) {
		if (tc.isDebugEnabled()) Tr.debug(tc, debugMsg);
	}

	public void setCommandBehaviour(
			CICSCommandBehaviour commandBehaviour) {
		this.commandBehaviour = commandBehaviour;
	}

	public CICSCommandBehaviour getCommandBehaviour() {
		return commandBehaviour;
	}    
	
}
