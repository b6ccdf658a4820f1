package com.ibm.wxtr.example;

import com.ibm.websphere.management.RuntimeCollaborator;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.cmdframework.commandmetadata.CommandMetadata;
import com.ibm.websphere.management.cmdframework.provider.AbstractAdminCommand;
import com.ibm.websphere.management.cmdframework.provider.CommandResultImpl;
import com.ibm.wsspi.runtime.component.WsComponentImpl;
import com.ibm.wxtr.management.commands.WXTRCommandProvider;
import com.ibm.wxtr.management.component.WXTRAdminStartupComponent;

import java.util.Properties;

/**
 * Plays WAS's part for the plug-in, as wsadmin and the server runtime would:
 * <pre>
 * cics -command get|add|update|delete -nodeName N -serverName S -c CLASS [-name DEF] [-colonSeperatedOutput] [-properties k=v ...]
 * server [startWXTRServer|stopWXTRServer|restartWXTRServer ...]
 * </pre>
 */
public class WXTRAdminExample {

	public static void main(String[] args) throws Exception {
		if (args.length > 0 && args[0].equals("cics")) {
			runCicsCommand(args);
		} else if (args.length > 0 && args[0].equals("server")) {
			runServer(args);
		} else {
			System.err.println("Usage: cics -command get|add|update|delete -nodeName N -serverName S -c CLASS [-name DEF] [-colonSeperatedOutput] [-properties k=v ...]");
			System.err.println("       server [startWXTRServer|stopWXTRServer|restartWXTRServer ...]");
			System.exit(2);
		}
	}

	/**
	 * As AdminTask.cics(...): creates the command, sets its parameters and a config session, executes it
	 */
	private static void runCicsCommand(String[] args) throws Exception {
		AbstractAdminCommand command = new WXTRCommandProvider().createCommand(new CommandMetadata("cics"));
		for (int i = 1; i < args.length; i++) {
			// Each option name loses its first character, so "-command" gives "command"; an
			// argument is taken to start with one dash.
			String name = args[i].substring(1);
			if (name.equals("properties")) {
				Properties props = new Properties();
				// Takes every following argument up to the next one starting with "-"; a pair
				// without "=" gets an empty value, so "k" gives k="".
				while (i + 1 < args.length && !args[i + 1].startsWith("-")) {
					String[] pair = args[++i].split("=", 2);
					props.setProperty(pair[0], pair.length > 1 ? pair[1] : "");
				}
				command.setParameter(name, props);
			} else {
				// An option followed by another option, or by nothing, is a flag and gets "true",
				// as -colonSeperatedOutput does.
				command.setParameter(name, i + 1 < args.length && !args[i + 1].startsWith("-") ? args[++i] : "true");
			}
		}
		command.setConfigSession(new Session());
		command.execute();
		CommandResultImpl result = command.getCommandResult();
		// A failed command exits with status 1 after its message; a wrong first argument exits
		// with 2.
		if (result.getException() != null) {
			System.out.println(result.getException().getMessage());
			System.exit(1);
		}
		System.out.println(result.getResult());
	}

	/**
	 * As the server runtime and AdminControl.invoke: starts the component, invokes the MBean's operations, stops it
	 */
	private static void runServer(String[] args) throws Exception {
		WXTRAdminStartupComponent component = new WXTRAdminStartupComponent();
		component.initialize(null);
		component.start();
		RuntimeCollaborator mbean = WsComponentImpl.getMBean("WXTRRuntime");
		for (int i = 1; i < args.length; i++) {
			// Each remaining argument must name a public no-argument method of the MBean; an
			// unknown name throws NoSuchMethodException and ends the run before the component
			// stops.
			System.out.println(args[i] + ": " + (mbean == null ? "no WXTRRuntime MBean registered" : mbean.getClass().getMethod(args[i]).invoke(mbean)));
		}
		component.stop();
		component.destroy();
	}
}
