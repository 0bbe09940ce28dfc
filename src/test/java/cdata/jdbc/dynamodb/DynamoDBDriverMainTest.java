/*
 * Tests the command-line entry point by starting it as a separate JVM on the current class path,
 * feeding it stdin and reading its merged output, then checking the exit status and the exact
 * text. The version, node-id, license-install, daemon and unknown-option paths are covered. The
 * license and daemon cases also call the installer and daemon classes in-process, to confirm they
 * refuse the same way. Exit status 0 means success and 255 means refusal.
 */
package cdata.jdbc.dynamodb;

import static org.junit.jupiter.api.Assertions.*;

import core.LicenseManager;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class DynamoDBDriverMainTest {

	private static final String NL = System.lineSeparator();

	/** Runs the command line in a child process; returns exit status and stdout. */
	private static String[] run(String stdin, String... args) throws Exception {
		// Four fixed slots come before the caller's arguments: the java executable, -cp, the class
		// path and the main class. One argument such as "-version" therefore gives a five-element
		// command.
		String[] cmd = new String[args.length + 4];
		cmd[0] = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		cmd[3] = DynamoDBDriverMain.class.getName();
		System.arraycopy(args, 0, cmd, 4, args.length);
		// Merging stderr into stdout puts error messages in the returned text, so one stream is
		// enough to drain.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		p.getOutputStream().write(stdin.getBytes(StandardCharsets.UTF_8));
		// Closing stdin gives the child end-of-input after the supplied text, so a child that
		// reads a response, as -license does, does not block.
		p.getOutputStream().close();
		// All output is read before waitFor, so the child cannot stall on a full pipe.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return new String[] { String.valueOf(p.waitFor()), out };
	}

	@Test
	void versionPrintsTheBanner() throws Exception {
		String[] r = run("", "-version");
		assertEquals("0", r[0]);
		// The banner's own lines are separated by \r\n, but the final newline is the platform
		// separator.
		assertEquals("\r\nVexor JDBC Driver for DynamoDB 2015 (Build: 15.0.5815.0)\r\nCopyright (c) 2015 Vexor Systems - All rights reserved." + NL, r[1]);
	}

	@Test
	void nodeIdIsStableForThisMachine() throws Exception {
		String[] first = run("", "-nodeid");
		// Two separate processes must print the same id, and that id must match what
		// LicenseManager computes inside this JVM.
		String[] second = run("", "-nodeid");
		assertEquals("0", first[0]);
		assertEquals(LicenseManager.LIC_GETNODEID() + NL, first[1]);
		assertEquals(first[1], second[1]);
	}

	@Test
	void licenseInstallPromptsAndRefuses() throws Exception {
		String[] r = run("k\n", "-license");
		assertEquals("255", r[0]);
		assertTrue(r[1].startsWith("Node id of this machine: " + LicenseManager.LIC_GETNODEID()), r[1]);
		assertTrue(r[1].endsWith("Error: The license key is not valid for this machine." + NL), r[1]);

		dynamodb2015LicenseInstaller installer = new dynamodb2015LicenseInstaller();
		installer.setResponseReader(new StringReader("k\n"));
		assertThrows(Exception.class, installer::install);
		// The refused key leaves the stored machine key empty.
		assertEquals("", LicenseManager.GetMachineKey());
	}

	@Test
	void daemonWithoutLicenseIsRefused() throws Exception {
		String[] r = run("");
		assertEquals("255", r[0]);
		assertEquals("Error: No valid license was found for Vexor JDBC Driver For DynamoDB 2015. Install a license with -license." + NL, r[1]);
		Exception e = assertThrows(Exception.class, () -> new dynamodb2015Daemon().start(null));
		assertTrue(e.getMessage().startsWith("No valid license was found"));
	}

	@Test
	void unknownOptionIsAnError() throws Exception {
		String[] r = run("", "-bogus");
		assertEquals("255", r[0]);
		assertEquals("Error: Unknown option: -bogus" + NL, r[1]);
	}
}
