/*
 * Exercises core classes directly in-process: the daemon's licensed flag and its stop, the
 * case-insensitive properties of the driver session with its open/begin split, and the
 * connection-string parser's quoting and error cases.
 */
package core;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

class CoreTest {

	@Test
	void daemonBehindTheCheckRunsUntilStopped() throws Exception {
		Daemon d = new Daemon();
		d.title = "T";
		// With licensed still false, start throws; setting the field lets the same instance run.
		assertThrows(Exception.class, () -> d.start("x"));
		d.licensed = true;
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// System.out is redirected so the test can check for the single "started" line, and the
		// finally block restores it even if an assertion fails.
		System.setOut(new PrintStream(out, true));
		try {
			Thread t = new Thread(() -> {
				try {
					d.start("x");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			t.start();
			// After 300 ms the thread must still be alive, which shows that start blocks; stop,
			// called from this thread, must then end it within a second.
			t.join(300);
			assertTrue(t.isAlive());
			d.stop();
			t.join(1000);
			assertFalse(t.isAlive());
		} finally {
			System.setOut(old);
		}
		assertEquals("T started." + System.lineSeparator(), out.toString());
	}

	@Test
	void sessionOpensOnlyBehindTheCheck() throws Exception {
		DriverSession s = new DriverSession("JDBC Driver");
		s.setProperty("AccessKey", "a");
		// Property names ignore case, so the second call overwrites the first, and any casing
		// reads the value back.
		s.setProperty("accesskey", "b");
		assertEquals("b", s.getProperty("ACCESSKEY"));
		// Until begin is called, open and createConnection both throw DriverException.
		assertThrows(DriverException.class, s::open);
		assertThrows(DriverException.class, () -> ConnectionFactory.createConnection(s));
		s.begin();
		java.sql.Connection c = ConnectionFactory.createConnection(s);
		assertFalse(c.isClosed());
		c.close();
		assertTrue(c.isClosed());
	}

	@Test
	void connectionStringParsing() throws Exception {
		// Spaces around keys and '=' are trimmed, single quotes keep a ';' inside a value, "c="
		// yields an empty value, and the trailing ';' adds no fourth entry.
		Hashtable<String, String> ht = ConnectionStringParser.parse("a=1; b = 'x;y' ;c=;");
		assertEquals(3, ht.size());
		assertEquals("1", ht.get("a"));
		assertEquals("x;y", ht.get("b"));
		assertEquals("", ht.get("c"));
		assertTrue(ConnectionStringParser.parse("").isEmpty());
		// A pair with no '=' and a quote that is never closed are both errors.
		assertThrows(DriverException.class, () -> ConnectionStringParser.parse("novalue"));
		assertThrows(DriverException.class, () -> ConnectionStringParser.parse("a='x"));
	}
}
