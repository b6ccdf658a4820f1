/*
 * Runs the cics admin command through WXTRCommandProvider on a fresh copy of stubs/profile for
 * each test. It points was.repository.root at the copy's config folder, which the ConfigRepository
 * stub reads from the system properties. Each check calls cics, which sets node1 and server1 first
 * and lets the given name and value pairs override them. It then reads the CommandResultImpl,
 * since failures arrive there rather than being thrown. What the command saved is checked by
 * reading the stanza files of the master repository directly.
 */
package com.ibm.wxtr.management.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.cmdframework.CommandNotFoundException;
import com.ibm.websphere.management.cmdframework.CommandValidationException;
import com.ibm.websphere.management.cmdframework.commanddata.CommandData;
import com.ibm.websphere.management.cmdframework.commandmetadata.CommandMetadata;
import com.ibm.websphere.management.cmdframework.provider.AbstractAdminCommand;
import com.ibm.websphere.management.cmdframework.provider.CommandResultImpl;
import com.ibm.wxtr.admin.exceptions.WXTRCommandException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The cics admin command, as wsadmin runs it, on a copy of the sample profile
 */
class WXTRAdminCommandTest {

	/**
	 * JUnit makes a new folder for each test, so what add, update and delete write never reaches
	 * the next test.
	 */
	@TempDir
	Path profile;

	@BeforeEach
	void copySampleProfile() throws Exception {
		// Resolved against the working directory, so the tests must run from the project root.
		Path sample = Paths.get("stubs/profile");
		try (Stream<Path> files = Files.walk(sample)) {
			// Files.walk lists a folder before its contents, so each folder is created before
			// files are copied into it; the cast lets the stream drive a for-each loop.
			for (Path from : (Iterable<Path>) files::iterator) {
				// For the sample root itself the relative path is empty, so to is the temp folder,
				// which already exists; createDirectories accepts that.
				Path to = profile.resolve(sample.relativize(from).toString());
				if (Files.isDirectory(from)) Files.createDirectories(to); else Files.copy(from, to);
			}
		}
		// The property stays set after the test ends; the next test's setup points it at that
		// test's own copy.
		System.setProperty("was.repository.root", profile.resolve("config").toString());
	}

	@Test
	void getListsTheDefinitionsOfAClassOrOne() throws Exception {
		// Without colonSeperatedOutput, each definition is its name and a colon, then one
		// tab-indented attribute per line, then a blank line; with it, the definition is one line
		// of colon-joined fields, e.g. DFHCECI:PathName=DFHCECI:ProgType=program.
		assertEquals("DFHBROWSE:\n\tPathName=DFHBROWSE\n\tProgType=program\n\nDFHCECI:\n\tPathName=DFHCECI\n\tProgType=program\n",
				cics("command", "get", "c", "pd").getResult());
		assertEquals("DFHCECI:PathName=DFHCECI:ProgType=program",
				cics("command", "get", "c", "pd", "name", "DFHCECI", "colonSeperatedOutput", "true").getResult());
	}

	@Test
	void addSavesTheDefinitionToTheMasterRepository() throws Exception {
		// The class is given in lower case but saved under the upper case TD folder; the get
		// afterwards shows the command reads back what it saved.
		CommandResultImpl result = cics("command", "add", "c", "td", "name", "MYTR", "properties", properties("ProgName=MYPROG"));
		assertEquals("cicsadd: added MYTR in class td of region WXTR0001", result.getResult());
		assertTrue(masterStanza("TD").contains("MYTR:\n\tProgName=MYPROG\n"));
		assertEquals("MYTR:ProgName=MYPROG", cics("command", "get", "c", "td", "name", "MYTR", "colonSeperatedOutput", "true").getResult());
	}

	@Test
	void updateChangesTheAttributes() throws Exception {
		// The whole FD stanza afterwards holds only ACCOUNTS, with BaseName kept and FileType set
		// to ESDS, in that order.
		cics("command", "update", "c", "fd", "name", "ACCOUNTS", "properties", properties("FileType=ESDS"));
		assertEquals("ACCOUNTS:\n\tBaseName=accounts\n\tFileType=ESDS\n\n", masterStanza("FD"));
	}

	@Test
	void deleteRemovesTheDefinition() throws Exception {
		// The XAD stanza is empty afterwards, so DB2 was the only definition in it.
		assertEquals("cicsdelete: deleted DB2 in class xad of region WXTR0001", cics("command", "delete", "c", "xad", "name", "DB2").getResult());
		assertEquals("", masterStanza("XAD"));
	}

	@Test
	void invalidParametersFailValidation() throws Exception {
		// list is not one of get, add, update or delete, and tsd is refused as a resource class;
		// in each of these failures the result stays null.
		assertFailure("Invalid value specified for command parameter", CommandValidationException.class, cics("command", "list", "c", "rd"));
		assertFailure("Invalid resource class tsd", CommandValidationException.class, cics("command", "get", "c", "tsd"));
		assertFailure("Unable to find node: node9", CommandValidationException.class, cics("command", "get", "c", "rd", "nodeName", "node9"));
		// The TraceComponent stub reports debug enabled when the command's logger takes FINE, so
		// the server lookup failure is also checked with debug tracing on.
		Logger trace = Logger.getLogger(WXTRAdminCommand.class.getName());
		trace.setLevel(Level.FINE);
		try {
			assertFailure("Unable to find server: server9 at node node1", CommandValidationException.class,
					cics("command", "get", "c", "rd", "serverName", "server9"));
		} finally {
			// A null level makes the logger inherit its parent's level again, so later tests run
			// without the extra trace.
			trace.setLevel(null);
		}
	}

	@Test
	void stanzaFileMissingFromTheMasterRepositoryFails() throws Exception {
		// With the RD stanza missing from the master repository, the failure is a
		// WXTRCommandException rather than a validation failure.
		Files.delete(masterStanzaFile("RD"));
		assertFailure("Unable to find stanza file in the master repository RD.stanza", WXTRCommandException.class, cics("command", "get", "c", "rd"));
	}

	@Test
	void failingNativeCommandGivesItsErrors() throws Exception {
		// Updating an undefined name returns the command's error text as the result and gives the
		// same text as the exception message. It leaves the PD stanza unchanged.
		CommandResultImpl result = cics("command", "update", "c", "pd", "name", "NOPROG", "properties", properties("ProgType=map"));
		assertEquals("cicsupdate: NOPROG is not defined in class pd of region WXTR0001", result.getResult());
		assertEquals(result.getResult(), result.getException().getMessage());
		assertFalse(masterStanza("PD").contains("map"));

		// Without a name, the result is the usage text, not null, alongside a
		// WXTRCommandException.
		result = cics("command", "add", "c", "pd");
		assertInstanceOf(WXTRCommandException.class, result.getException());
		String usage = (String) result.getResult();
		assertTrue(usage.startsWith("Usage: cicsadd"), usage);
		assertTrue(usage.endsWith("AdminTask.cics('[-command commandName -nodeName node -serverName server -c resourceClass -name definitionName -properties [[key value]]]')"), usage);
	}

	@Test
	void providerMakesOnlyTheCicsCommand() throws Exception {
		WXTRCommandProvider provider = new WXTRCommandProvider();
		// Only the exact name cics is served: cicsget and the upper case CICS both raise
		// CommandNotFoundException.
		assertInstanceOf(WXTRAdminCommand.class, provider.loadCommand(new CommandData("cics")));
		assertThrows(CommandNotFoundException.class, () -> provider.createCommand(new CommandMetadata("cicsget")));
		assertThrows(CommandNotFoundException.class, () -> provider.loadCommand(new CommandData("CICS")));
	}

	/**
	 * Parameters come as name and value pairs, and an odd count throws
	 * ArrayIndexOutOfBoundsException. A pair named nodeName or serverName replaces the defaults
	 * set before it. Each call makes a new Session, whose random id names its workspace, so it
	 * sees only what earlier calls saved to the master repository.
	 */
	private CommandResultImpl cics(Object... parameters) throws Exception {
		AbstractAdminCommand command = new WXTRCommandProvider().createCommand(new CommandMetadata("cics"));
		command.setParameter("nodeName", "node1");
		command.setParameter("serverName", "server1");
		for (int i = 0; i < parameters.length; i += 2) {
			command.setParameter((String) parameters[i], parameters[i + 1]);
		}
		command.setConfigSession(new Session());
		command.execute();
		return command.getCommandResult();
	}

	/**
	 * Each pair needs an equals sign, or keyValue[1] throws. The split limit of 2 keeps any later
	 * equals signs in the value, e.g. a=b=c gives key a and value b=c.
	 */
	private static Properties properties(String... pairs) {
		Properties properties = new Properties();
		for (String pair : pairs) {
			String[] keyValue = pair.split("=", 2);
			properties.setProperty(keyValue[0], keyValue[1]);
		}
		return properties;
	}

	private String masterStanza(String resourceClass) throws Exception {
		return Files.readString(masterStanzaFile(resourceClass));
	}

	/**
	 * Stanza files sit in the WXTR0001 folder of server1, in a folder named after the upper case
	 * class, e.g. database/TD/TD.stanza.
	 */
	private Path masterStanzaFile(String resourceClass) {
		return profile.resolve("config/cells/cell1/nodes/node1/servers/server1/WXTR0001/database/"
				+ resourceClass + "/" + resourceClass + ".stanza");
	}

	/**
	 * assertInstanceOf also passes for subclasses of type; the message must match exactly, and no
	 * result may have been set.
	 */
	private static void assertFailure(String message, Class<? extends Exception> type, CommandResultImpl result) {
		assertInstanceOf(type, result.getException());
		assertEquals(message, result.getException().getMessage());
		assertNull(result.getResult());
	}
}
