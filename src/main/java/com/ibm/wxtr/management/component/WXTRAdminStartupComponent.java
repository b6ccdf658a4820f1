/*
 * Starts native CICS services when a WebSphere server process initializes this runtime component,
 * and stops them when it is destroyed. This only happens when the admin service reports a
 * ManagedProcess or UnManagedProcess. initialize derives a startup mode from the recovery and
 * debug flags reported by WASStartupHelper. It turns that mode into a startCICSServices argument
 * list, runs it through ExecNativeCommandUtility, logs the outcome and then registers the
 * WXTRRuntime MBean. In recovery mode the reported startup status comes from a region status file
 * instead of the command result, and destroy leaves the services running. Exceptions in initialize
 * and destroy are logged and passed to FFDC instead of being thrown to the runtime.
 */
package com.ibm.wxtr.management.component;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.cmdframework.InvalidParameterValueException;
import com.ibm.websphere.management.exception.AdminException;
import com.ibm.ws.exception.ComponentDisabledException;
import com.ibm.ws.exception.ConfigurationError;
import com.ibm.ws.exception.ConfigurationWarning;
import com.ibm.ws.exception.RuntimeError;
import com.ibm.ws.exception.RuntimeWarning;
import com.ibm.ws.ffdc.FFDCFilter;
import com.ibm.wsspi.runtime.component.WsComponentImpl;
import com.ibm.wxtr.admin.exceptions.RecoveryFileParserException;
import com.ibm.wxtr.admin.mbeans.WXTRRuntimeMBean;
import com.ibm.wxtr.utils.CICSStatusProcessor;
import com.ibm.wxtr.utils.ExecNativeCommandUtility;
import com.ibm.wxtr.utils.StringUtils;
import com.ibm.wxtr.utils.WASPathHelper;
import com.ibm.wxtr.utils.WASStartupHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.PrivilegedActionException;
import java.util.LinkedList;

public class WXTRAdminStartupComponent extends WsComponentImpl{
    
    /**
     * Shared trace handle; every entry, exit and debug call below is gated on its enabled flags.
     */
    private static TraceComponent tc = Tr.register(
         WXTRAdminStartupComponent.class, 
         WXTRAdminStartupComponent.class.toString(),
         WXTRAdminStartupComponent.class.getPackage().toString());
    
    /**
     * Directory under the server's profile configuration directory that holds the status file,
     * giving a path of the form serverDir, separator, WXTR0001, separator, region.status.
     */
    private final String REGION_NAME = "WXTR0001";
    private final String REGION_STATUS_FILE_REL_PATH = "region.status";
    
    
    /**
     * One constant for each combination of the recovery and debug startup flags;
     * getNativeStartupCmd maps each to its command options.
     */
    private enum CICS_STARTUP_MODE { NORMAL_MODE, RECOVERY_MODE, NORMAL_MODE_WITH_DEBUG_OPTION_ENABLED,
                                     RECOVERY_MODE_WITH_DEBUG_OPTION_ENABLED };
    
    
										 
    /**
     * Used to decide whether captured stderr or stdout text is worth logging.
     */
    private StringUtils stringUtils = new StringUtils();		
										 
    public WXTRAdminStartupComponent(){
        //do nothing
    }
    
    /**
     * Any other process type starts nothing and registers no MBean.
     */
    public void initialize(Object config) 
        throws ComponentDisabledException,
        ConfigurationWarning, ConfigurationError
    {
        if(tc.isEntryEnabled())
            Tr.entry(tc, "initialize");
        
        AdminService adminService = AdminServiceFactory.getAdminService();
        String processType = adminService.getProcessType();
        // Calling equals on the literal keeps a null process type from throwing; null simply fails
        // both tests.
        if("ManagedProcess".equals(processType) || "UnManagedProcess".equals(processType))
        {
            ExecNativeCommandUtility execCmdUtility = 
                                    new ExecNativeCommandUtility();
            try
            {
                logStartingMsg();
                
                // The mode is computed once here and decides the command arguments; recovery is
                // queried again separately when messages are logged.
                CICS_STARTUP_MODE startupMode = getStartupMode(); 
                logDebugMsg("startup mode: " + startupMode);
                
                LinkedList<String> cmd = getNativeStartupCmd(startupMode);
                int returnCode = execCmdUtility.runNativeCommand(cmd);
                
                // The error and output buffers are read only after runNativeCommand has returned,
                // so they hold whatever the process wrote.
                String error = execCmdUtility.getError().toString();
                String output = execCmdUtility.getOutput().toString();
                logStartStatus(returnCode, error, output);
                // A non-zero return code only adds a debug message; nothing is thrown, and control
                // still reaches MBean registration.
                if(returnCode != 0)
                {
                    logDebugMsg("startCICSServices returned "+
                                "non zero value, throwing ConfigurationError "+
                                "Exception.");
                }
                Tr.info(tc, "Registering WXTRRuntime mbean");
                // Reached whether the command succeeded or not, but skipped if any earlier step
                // threw.
                registerMBean("WXTRRuntime",
                        new WXTRRuntimeMBean(),
                            "WXTRRuntime",
                            "WXTRRuntimeMBeanId",
                                    null);
            } catch (Exception e)
            {
                // Catches everything, including PrivilegedActionException from the mode lookup and
                // any registration failure, so initialize returns normally and server startup
                // continues.
                Tr.error(tc, 
                        "Encountered exception while starting WXTR container.");
                FFDCFilter.processException(e,
                 "com.ibm.wxtr.management.component."+
                 "WXTRAdminStartupComponent.initialize", "110", this);
            }
            if(tc.isEntryEnabled())
                Tr.exit(tc, "returning from initialize");
        }
    }
    
    /**
     * Adds entry and exit tracing around the inherited start; no CICS work is done here.
     */
    public void start() throws RuntimeError, 
                           RuntimeWarning {
    if(tc.isEntryEnabled())
        Tr.entry(tc, "start");    
       super.start();
        
       if(tc.isEntryEnabled())
           Tr.exit(tc, "returning from start");     
    }
    
    /**
     * Adds entry and exit tracing around the inherited stop; the native services are stopped in
     * destroy, not here.
     */
    public void stop(){
        
        if(tc.isEntryEnabled())
            Tr.entry(tc, "stop");    
       super.stop();
        
       if(tc.isEntryEnabled())
           Tr.exit(tc, "returning from stop");
    }
    
    public void destroy() {
        if(tc.isEntryEnabled())
            Tr.entry(tc, "destroy");
        AdminService adminService = AdminServiceFactory.getAdminService();
        String processType = adminService.getProcessType();
        if("ManagedProcess".equals(processType) || "UnManagedProcess".equals(processType) )
        {
            try
            {
                // Checked before the stopping message, so a recovery-mode destroy logs nothing and
                // returns before the exit trace.
                if(isWXTRContainerInRecoveryMode())
                    return; //do not stop CICS services in recovery mode
                logStoppingMsg();
                ExecNativeCommandUtility execCmdUtility = 
                                    new ExecNativeCommandUtility();
                LinkedList<String> cmd = new LinkedList<String>();
                // The stop command takes no options; the debug flag does not affect shutdown.
                cmd.add("stopCICSServices"); //stops CICS regions
                int returnCode = execCmdUtility.runNativeCommand(cmd);
                String error = execCmdUtility.getError().toString();
                String output = execCmdUtility.getOutput().toString();
                // Same handling as at startup: outputs are read after the command returns and
                // passed on for logging.
                logStopStatus(returnCode, error, output);
            } catch (Exception e)
            {
                Tr.error(tc, 
                        "Encountered exception while stopping WXTR container.");
                // Failures are reported but not rethrown, so destroy always completes.
                FFDCFilter.processException(e, "com.ibm.wxtr.management.component."+
                 "WXTRAdminStartupComponent.destroy", "120", this);
            }
            if(tc.isEntryEnabled())
                Tr.exit(tc, "returning from destroy");
        }
    }
    
    
    /**
     * Builds the argument list with the command name first. For example,
     * RECOVERY_MODE_WITH_DEBUG_OPTION_ENABLED gives startCICSServices, -s, recovery, -d, and
     * NORMAL_MODE gives startCICSServices alone.
     */
    private LinkedList<String> getNativeStartupCmd(CICS_STARTUP_MODE startupmode) throws InvalidParameterValueException 
    {
        
        final String recoveryOption = "-s";
        final String recoveryFlag = "recovery";
        final String debugOption = "-d";
        
        final String cicsStartupCmd = "startCICSServices";
        
        LinkedList<String> cmdList = new LinkedList<String>();
        cmdList.add(cicsStartupCmd);
		
        switch(startupmode)
        {
            case NORMAL_MODE:
                break;
            case RECOVERY_MODE:
                cmdList.add(recoveryOption);
                cmdList.add(recoveryFlag);
                break;
            case NORMAL_MODE_WITH_DEBUG_OPTION_ENABLED:
                cmdList.add(debugOption);
                break;
            case RECOVERY_MODE_WITH_DEBUG_OPTION_ENABLED:
                cmdList.add(recoveryOption);
                cmdList.add(recoveryFlag);
                cmdList.add(debugOption);
                break;
            // Only reached by a constant that has no case above; every current constant has one.
            default:
                throw new InvalidParameterValueException("cics startup command", 
                                        "startup mode", startupmode, 
                                        "Invalid mode specified for CICS startup command");
        }
        return cmdList;
    }
    
    /*
     * This method returns the CICS startup mode based 
     * on the options specified while starting WAS.
     * 
     */
    private CICS_STARTUP_MODE getStartupMode() throws PrivilegedActionException
    {
        WASStartupHelper wasStartupHelper = new WASStartupHelper();
        
        // Recovery is tested first, so when both flags are set the result is
        // RECOVERY_MODE_WITH_DEBUG_OPTION_ENABLED; with debug alone it is
        // NORMAL_MODE_WITH_DEBUG_OPTION_ENABLED.
        if(wasStartupHelper.isWASStartedInRecoveryMode())
        {
            if(wasStartupHelper.isWASStartedInDebugMode())
                return CICS_STARTUP_MODE.RECOVERY_MODE_WITH_DEBUG_OPTION_ENABLED;
            
            return CICS_STARTUP_MODE.RECOVERY_MODE;       
        }
        
        if(wasStartupHelper.isWASStartedInDebugMode())
        {
            return CICS_STARTUP_MODE.NORMAL_MODE_WITH_DEBUG_OPTION_ENABLED;
        }
        return CICS_STARTUP_MODE.NORMAL_MODE;
    }
    
    
    /**
     * Uses the same recovery flag as getStartupMode. It is called separately by logStartingMsg,
     * logStartStatus and destroy, each time with a new helper.
     */
    private boolean isWXTRContainerInRecoveryMode() throws PrivilegedActionException
    {
        WASStartupHelper wasStartupHelper = new WASStartupHelper();
        if(wasStartupHelper.isWASStartedInRecoveryMode())       
            return true;
        return false;
    }
    
    private void logStartingMsg() throws PrivilegedActionException
    {
        if(isWXTRContainerInRecoveryMode())
            Tr.info(tc, "Starting WXTR container in recovery mode.");
        else
            Tr.info(tc, "Starting WXTR container.");
    }
    
    /**
     * In recovery mode the return code, stderr and stdout are ignored, and the status file decides
     * what gets logged.
     */
    private void logStartStatus(int returnCode, String error, String output) throws PrivilegedActionException
    {
        
        if(isWXTRContainerInRecoveryMode())
        {
            //In recovery mode, log the region status read from the
            //region status file instead of the command result.
            try
            {
                logRecoveryStartupMessage();
            } catch(RecoveryFileParserException e)
            {
                // A missing or unreadable status file is logged and reported here rather than
                // propagated, so initialize still goes on to register the MBean.
                Tr.error(tc, "Failed to fetch WXTR container recovery status");
                FFDCFilter.processException(e, "com.ibm.wxtr.management."
                   +"component.WXTRAdminStartupComponent.logStartStatus", "130", this);
            }
            return;
        }
        
        if( returnCode == 0) //command was successful.
            Tr.info(tc, "WXTR container started successfully");
        else
        {
            Tr.error(tc, "Failed to start WXTR container");
            // Each stream is logged only when it is not blank, as a header and a line separator
            // followed by the captured text.
            if(!stringUtils.isBlank(error))
                Tr.error(tc, "WXTR startup command "+
                                "messages in stderr:" + 
                                System.getProperty("line.separator") +
                                error);
            if(!stringUtils.isBlank(output))
                Tr.error(tc, "WXTR startup command "+
                                "messages in stdout:" + 
                                System.getProperty("line.separator") +
                                output);
        }
    }
    
    private void logStoppingMsg() throws PrivilegedActionException
    {
        if(isWXTRContainerInRecoveryMode())
            Tr.info(tc, "Stopping WXTR container in recovery mode.");
        else
            Tr.info(tc, "Stopping WXTR container.");
    }
    
    /**
     * Mirrors logStartStatus for shutdown but has no recovery branch, since destroy returns before
     * calling it in recovery mode.
     */
    private void logStopStatus(int returnCode, String error, String output) throws PrivilegedActionException
    {
        if(returnCode == 0) //command was successful
            Tr.info(tc, "WXTR container stopped successfully.");
        else
        {
            Tr.error(tc, "Failed to stop WXTR container.");
            logDebugMsg("stopCICSServices returned non zero value.");
            if(!stringUtils.isBlank(error))
            Tr.error(tc, "WXTR stop command "+
                            "messages in stderr:" + 
                            System.getProperty("line.separator") +
                            error);
            if(!stringUtils.isBlank(output))
                Tr.error(tc, "WXTR stop command "+
                            "messages in stdout:" + 
                            System.getProperty("line.separator") +
                            output);
        }
    }
	
    private void logDebugMsg(String msg)
    {
        if(tc.isDebugEnabled())
            Tr.debug(tc, msg);
    }
     
    /**
     * Reads the first four bytes of the region status file as a signed big-endian int and hands it
     * to CICSStatusProcessor for logging. A missing file, short content and any I/O or admin
     * failure all surface as RecoveryFileParserException.
     */
    private void logRecoveryStartupMessage() throws RecoveryFileParserException
    {
        
        CICSStatusProcessor cicsStatusFileProcessor = new CICSStatusProcessor();        
        // The placeholder is never passed on, because every path that fails to read a value throws
        // before the final call.
        int status = -1;
        try
        {
            WASPathHelper wasPathHelper = new WASPathHelper();
            // The platform file separator keeps the path valid on both Windows and Unix.
            String fileRelPath = REGION_NAME + System.getProperty("file.separator") +
                                REGION_STATUS_FILE_REL_PATH;
            String fileAbsPath = wasPathHelper.getServerDirPathInProfileConfig() +
                                        System.getProperty("file.separator") +
                                        fileRelPath;
            logDebugMsg("getRecoveryStartupMessage: region status info file absolute path ="+fileAbsPath);
            File regionDynInfoFile = new File(fileAbsPath);
            // Checked up front so a missing file gives a descriptive exception rather than a
            // wrapped FileNotFoundException.
            if((!regionDynInfoFile.exists()))
            {
                logDebugMsg("getRecoveryStartupMessage: region status file does not exist. Throwing exception");
                throw new RecoveryFileParserException(
                "No status available for WXTR container. "+
                "Encountered error while trying to fetch WXTR container status.");
            }
            try (FileInputStream is = new FileInputStream(regionDynInfoFile))
            {
                byte[] buffer = new byte[Integer.BYTES];
                // A single read call is accepted only if it returns exactly four bytes. An empty
                // file returns -1 and a file shorter than four bytes returns fewer, and both
                // throw.
                int bytesRead = is.read(buffer);
                if(bytesRead != Integer.BYTES)
                    throw new RecoveryFileParserException("WXTR container status "+
                                                            "info file does not exist");
                // BigInteger treats the bytes as two's-complement big-endian, so bytes 00 00 01 00
                // give 256, and a set high bit in the first byte gives a negative status.
                BigInteger statusInteger = new BigInteger(buffer);
                status = statusInteger.intValue();
            }
            logDebugMsg("getRecoveryStartupMessage: status="+status);
        } catch(NumberFormatException e)
        {
            // Each checked failure is wrapped in the one exception type that logStartStatus
            // catches.
            throw new RecoveryFileParserException(e);
        } catch(FileNotFoundException e)
        {
            throw new RecoveryFileParserException(e);
        } catch(IOException e)
        {
            throw new RecoveryFileParserException(e);
        } catch (AdminException  e) 
        {
            throw new RecoveryFileParserException(e);
        }
        // Only reached after a full four-byte read, so status always holds a value parsed from the
        // file.
        cicsStatusFileProcessor.logRegionStatusAfterRecoveryStart(status);        
    }
    
}
