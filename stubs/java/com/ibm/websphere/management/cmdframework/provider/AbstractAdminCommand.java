// Stand-in for WebSphere Application Server (WAS): an admin command, its parameters, config session and result.
package com.ibm.websphere.management.cmdframework.provider;

import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.cmdframework.CommandNotFoundException;
import com.ibm.websphere.management.cmdframework.CommandValidationException;
import com.ibm.websphere.management.cmdframework.InvalidParameterNameException;
import com.ibm.websphere.management.cmdframework.commanddata.CommandData;
import com.ibm.websphere.management.cmdframework.commandmetadata.CommandMetadata;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractAdminCommand {

	private final Map<String, Object> parameters = new HashMap<String, Object>();
	private Session configSession;
	private CommandResultImpl commandResult;

	/**
	 * This stub ignores the metadata, unlike WAS, where the command keeps it and takes its name
	 * from it; here any parameter name is accepted.
	 */
	public AbstractAdminCommand(CommandMetadata metadata) {
	}

	public AbstractAdminCommand(CommandData commandData) throws CommandNotFoundException {
	}

	public abstract void execute();

	public void validate() throws CommandValidationException {
	}

	public Object getParameter(String name) throws InvalidParameterNameException {
		return parameters.get(name);
	}

	public void setParameter(String name, Object value) {
		parameters.put(name, value);
	}

	public Session getConfigSession() {
		return configSession;
	}

	public void setConfigSession(Session configSession) {
		this.configSession = configSession;
	}

	public CommandResultImpl getCommandResult() {
		return commandResult;
	}

	public void setCommandResult(CommandResultImpl commandResult) {
		this.commandResult = commandResult;
	}
}
