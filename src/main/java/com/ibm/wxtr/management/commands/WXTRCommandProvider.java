/*
 * Connects the "cics" admin task to the command framework: createCommand builds a WXTRAdminCommand
 * from metadata and loadCommand builds one from stored command data, both only for the exact name
 * "cics". Any other name gets a CommandNotFoundException, and initCommandMetadata returns its list
 * unchanged.
 */
package com.ibm.wxtr.management.commands;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.cmdframework.CommandLoadException;
import com.ibm.websphere.management.cmdframework.CommandNotFoundException;
import com.ibm.websphere.management.cmdframework.commanddata.CommandData;
import com.ibm.websphere.management.cmdframework.commandmetadata.CommandMetadata;
import com.ibm.websphere.management.cmdframework.provider.AbstractAdminCommand;
import com.ibm.websphere.management.cmdframework.provider.CommandProvider;

import java.util.List;

/**
 * Command provider that creates and loads the cics admin command.
 *
 */
public class WXTRCommandProvider extends CommandProvider {

	    private static TraceComponent tc = Tr.register(WXTRCommandProvider.class, "CICSCommandProvider", "com.ibm.wxtr.management.commands");

	    @Override
	    public AbstractAdminCommand createCommand(CommandMetadata metadata) throws CommandNotFoundException {
	        if (tc.isEntryEnabled()) Tr.entry(tc, "createCommand", metadata);

	        // The name match is exact and case-sensitive, so "CICS" falls through to the
	        // exception.
	        if (metadata.getName().equals("cics")) {
	            if (tc.isEntryEnabled()) Tr.exit(tc,"returning newly created CICSCommandHandler object ");
	            return new WXTRAdminCommand(metadata);
	        }
	        throw new CommandNotFoundException(metadata.getName());
	    }

	    @Override
	    public AbstractAdminCommand loadCommand(CommandData cmdData) throws CommandNotFoundException, CommandLoadException {               
	        if (tc.isEntryEnabled()) Tr.entry(tc, "loadCommand", cmdData);

	        if (cmdData.getName().equals("cics")) {
	        	if (tc.isEntryEnabled()) Tr.exit(tc,"returning newly created CICSCommandHandler object ");
	             return new WXTRAdminCommand(cmdData);
	        }
	        throw new CommandNotFoundException(cmdData.getName());
	    }

	    @Override
	    public List initCommandMetadata(List metadata) {
	        // Returns the list it receives, without adding or altering any metadata.
	        return metadata;
	    }

}
