// Stand-in for WebSphere Application Server (WAS): the provider that creates and loads admin commands.
package com.ibm.websphere.management.cmdframework.provider;

import com.ibm.websphere.management.cmdframework.CommandLoadException;
import com.ibm.websphere.management.cmdframework.CommandNotFoundException;
import com.ibm.websphere.management.cmdframework.commanddata.CommandData;
import com.ibm.websphere.management.cmdframework.commandmetadata.CommandMetadata;

import java.util.List;

public abstract class CommandProvider {

	public abstract AbstractAdminCommand createCommand(CommandMetadata metadata) throws CommandNotFoundException;

	public abstract AbstractAdminCommand loadCommand(CommandData cmdData) throws CommandNotFoundException, CommandLoadException;

	public abstract List initCommandMetadata(List metadata);
}
