/*
 * Checks how WXTRAdminStartupComponent starts and stops the region across initialize and destroy,
 * and what the WXTRRuntime MBean's operations return. The region's state is seen through a marker
 * file in the temporary folder, which the region commands create on start and remove on stop, and
 * through the lines captured from the com.ibm.wxtr loggers. Each test starts with the marker
 * deleted and the cell, node and server properties set for the AdminService stub. Process type and
 * server mode are set only by some tests and cleared after each one.
 */
package com.ibm.wxtr.management.component;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.websphere.management.RuntimeCollaborator;
import com.ibm.wsspi.runtime.component.WsComponentImpl;
import com.ibm.wxtr.admin.mbeans.WXTRRuntimeMBean;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Server start and stop of the WXTR component and its MBean, against the region's commands, each from a stopped region
 */
class WXTRAdminStartupComponentTest {

	/**
	 * Held in a static field because java.util.logging keeps loggers only weakly; if this one were
	 * collected, a later getLogger would make a new logger without the handler. Records from the
	 * com.ibm.wxtr.* class loggers that the Tr stub uses reach this logger's handler through the
	 * parent chain.
	 */
	private static final Logger wxtrLogger = Logger.getLogger("com.ibm.wxtr");
	/**
	 * This file lies outside the per-test folder, so it is shared with any other run on the same
	 * machine; TMPDIR, when set, replaces /tmp.
	 */
	private static final Path regionStarted = Paths.get(System.getenv().getOrDefault("TMPDIR", "/tmp"), "WXTR0001.started");

	private final List<String> log = new ArrayList<String>();
	/**
	 * Keeps only the level and the message, e.g. INFO Starting WXTR container., which the tests
	 * compare exactly.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void publish(LogRecord record) {
			log.add(record.getLevel() + " " + record.getMessage());
		}

		@Override
		public void flush() {
		}

		@Override
		public void close() {
		}
	};

	/**
	 * was.repository.root points here, and recovery mode reads region.status below it.
	 */
	@TempDir
	Path configRoot;

	private final WXTRAdminStartupComponent component = new WXTRAdminStartupComponent();

	@BeforeEach
	void stoppedRegion() throws Exception {
		// Deleting the marker puts the region in the stopped state before every test.
		Files.deleteIfExists(regionStarted);
		System.setProperty("was.repository.root", configRoot.toString());
		System.setProperty("was.cell.name", "cell1");
		System.setProperty("was.node.name", "node1");
		System.setProperty("was.server.name", "server1");
		wxtrLogger.addHandler(handler);
	}

	@AfterEach
	void restoreSettings() {
		// Otherwise the handlers of earlier tests would stay attached and keep receiving records.
		wxtrLogger.removeHandler(handler);
		// Only these two are set by single tests; the other properties are reset in the next
		// setup.
		System.clearProperty("was.process.type");
		System.clearProperty("was.server.mode");
	}

	@Test
	void initializeStartsTheRegionAndRegistersTheMBean() throws Exception {
		// The MBean registry outlives each test, so an earlier test may already have registered
		// one; assertNotSame shows that initialize registers a new one.
		RuntimeCollaborator earlier = WsComponentImpl.getMBean("WXTRRuntime");
		component.initialize(null);
		assertTrue(Files.exists(regionStarted));
		assertEquals(List.of("INFO Starting WXTR container.", "INFO WXTR container started successfully", "INFO Registering WXTRRuntime mbean"), log);
		assertInstanceOf(WXTRRuntimeMBean.class, WsComponentImpl.getMBean("WXTRRuntime"));
		assertNotSame(earlier, WsComponentImpl.getMBean("WXTRRuntime"));
	}

	@Test
	void failedStartAndStopAreLogged() throws Exception {
		// With the marker present, the start command fails. Its stderr is logged at SEVERE after
		// the failure line, and the MBean is still registered.
		Files.createFile(regionStarted);
		component.initialize(null);
		assertEquals(List.of("INFO Starting WXTR container.", "SEVERE Failed to start WXTR container",
				"SEVERE WXTR startup command messages in stderr:" + System.lineSeparator() + "startCICSServices: region WXTR0001 is already started",
				"INFO Registering WXTRRuntime mbean"), log);
		// Removing the marker makes the stop command fail in turn, with its stderr logged the same
		// way.
		Files.delete(regionStarted);
		log.clear();
		component.destroy();
		assertEquals(List.of("INFO Stopping WXTR container.", "SEVERE Failed to stop WXTR container.",
				"SEVERE WXTR stop command messages in stderr:" + System.lineSeparator() + "stopCICSServices: region WXTR0001 is not started"), log);
	}

	@Test
	void otherProcessTypesLeaveTheRegionAlone() throws Exception {
		// For a DeploymentManager process, initialize starts nothing and destroy stops nothing.
		// The marker created in between survives, and nothing is logged.
		System.setProperty("was.process.type", "DeploymentManager");
		component.initialize(null);
		assertFalse(Files.exists(regionStarted));
		Files.createFile(regionStarted);
		component.destroy();
		assertTrue(Files.exists(regionStarted));
		assertEquals(List.of(), log);
	}

	@Test
	void recoveryStartLogsTheRegionStatus() throws Exception {
		// The Server stub reads this property, and mode 1 is recovery mode.
		System.setProperty("was.server.mode", "1");
		Path statusFile = configRoot.resolve("cells/cell1/nodes/node1/servers/server1/WXTR0001/region.status");
		String recovered = "INFO Recovery in WXTR container complete";
		String unknown = "SEVERE Failed to fetch WXTR recovery status. To know whether recovery completed in WXTR container, check the WXTR container console logs.";
		String stopped = "INFO WXTR container stopped successfully";
		String notStopped = "SEVERE Failed to stop WXTR container";
		String noStatus = "SEVERE Failed to fetch WXTR container recovery status";
		// Each key is written as region.status and maps to the lines expected between the first
		// and last logged lines. Map.of gives no iteration order, but each pass rewrites the file
		// and clears the log, so the cases don't depend on each other. Array keys hash by
		// identity, which doesn't matter because the map is only iterated.
		Map<byte[], List<String>> outcomes = Map.of(
				new byte[] { 0, 0, 0, (byte) 192 }, List.of("INFO Nothing to recover in WXTR container", stopped),
				new byte[] { 0, 0, 0, (byte) 0xAC }, List.of(recovered, stopped),
				new byte[] { 0, 0, 0, (byte) 0xA0 }, List.of(unknown, stopped),
				new byte[] { 0, 0, 0, 0x0C }, List.of(recovered, notStopped),
				new byte[] { 0, 0, 0, 0x20 }, List.of(unknown, notStopped),
				new byte[] { (byte) 0xFF, 0, 0, (byte) 0x80 }, List.of(noStatus),
				new byte[] { 0, 0 }, List.of(noStatus));
		Files.createDirectories(statusFile.getParent());
		for (Map.Entry<byte[], List<String>> outcome : outcomes.entrySet()) {
			Files.write(statusFile, outcome.getKey());
			log.clear();
			component.initialize(null);
			assertEquals(List.of("INFO Starting WXTR container in recovery mode."), log.subList(0, 1));
			// Skips the first and last lines, so only the lines that depend on the status contents
			// are compared; the marker must still be absent afterwards.
			assertEquals(outcome.getValue(), log.subList(1, log.size() - 1));
			assertFalse(Files.exists(regionStarted));
		}
		// With no status file at all, the second line is the same failure as for the last two
		// keys.
		Files.delete(statusFile);
		log.clear();
		component.initialize(null);
		assertEquals(noStatus, log.get(1));
	}

	@Test
	void destroyStopsTheRegionButNotInRecoveryMode() throws Exception {
		component.initialize(null);
		log.clear();
		component.destroy();
		// In normal mode, destroy runs the stop command, which removes the marker. This success
		// line ends with a period, while the one checked in the recovery test does not.
		assertFalse(Files.exists(regionStarted));
		assertEquals(List.of("INFO Stopping WXTR container.", "INFO WXTR container stopped successfully."), log);

		// In recovery mode, destroy leaves the region alone, so the marker created here survives.
		Files.createFile(regionStarted);
		System.setProperty("was.server.mode", "1");
		component.destroy();
		assertTrue(Files.exists(regionStarted));
	}

	@Test
	void mbeanOperationsAnswerFromTheRegionCommands() throws Exception {
		component.initialize(null);
		WXTRRuntimeMBean mbean = (WXTRRuntimeMBean) WsComponentImpl.getMBean("WXTRRuntime");
		// The region is already running after initialize, so start fails, while restart and stop
		// succeed. Once the region is stopped, stop and restart both fail, and start brings it
		// back.
		assertFalse(mbean.startWXTRServer());
		assertTrue(mbean.restartWXTRServer());
		assertTrue(mbean.stopWXTRServer());
		assertFalse(Files.exists(regionStarted));
		assertFalse(mbean.stopWXTRServer());
		assertFalse(mbean.restartWXTRServer());
		assertTrue(mbean.startWXTRServer());
		assertTrue(Files.exists(regionStarted));
	}
}
