/*
 * Checks how the driver claims URLs through java.sql.Driver and DriverManager, and how it reports
 * its connection properties. It also checks that connecting without a license fails with
 * SQLException.
 */
package cdata.jdbc.dynamodb;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class DynamoDBDriverTest {

	@Test
	void driverManagerFindsTheDriverForItsPrefixes() throws SQLException {
		// DriverManager resolves all three prefixes to this driver, and the upper-case second URL
		// shows that the prefixes match regardless of case.
		for (String url : new String[] { "jdbc:dynamodb:Region=OREGON", "JDBC:CDATA:DYNAMODB:", "jdbc:RSSBus:dynamodb:" }) {
			assertTrue(DriverManager.getDriver(url) instanceof DynamoDBDriver, url);
		}
		Driver d = new DynamoDBDriver();
		// A remainder starting with // or a backslash, another subprotocol, and null are all
		// rejected by returning false, not by throwing.
		for (String url : new String[] { "jdbc:dynamodb://h", "jdbc:dynamodb:\\x", "jdbc:other:x", null }) {
			assertFalse(d.acceptsURL(url), url);
		}
	}

	/**
	 * Returns the value of the first entry with exactly this name, or null; the driver reports
	 * names in lower case, so callers look up lower-case names.
	 */
	private static String value(DriverPropertyInfo[] infos, String name) {
		for (DriverPropertyInfo i : infos) {
			if (i.name.equals(name)) return i.value;
		}
		return null;
	}

	@Test
	void propertyInfoListsKnownAndUrlProperties() throws SQLException {
		Properties props = new Properties();
		props.put("Access Key", "y");
		props.put("REGION", "IRELAND");
		DriverPropertyInfo[] infos = new DynamoDBDriver().getPropertyInfo("JDBC:CDATA:DYNAMODB:AccessKey=x;Foo=1", props);
		// 41 entries are expected: the 40 known properties returned for a null URL, plus foo,
		// which only the URL supplies. The loop checks that names are strictly ascending.
		assertEquals(41, infos.length);
		for (int i = 1; i < infos.length; i++) {
			assertTrue(infos[i - 1].name.compareTo(infos[i].name) < 0);
		}
		// AccessKey from the URL (x) wins over "Access Key" in the Properties (y). "REGION" still
		// matches region despite its case, and an unset property keeps its default, such as
		// rowscandepth 50.
		assertEquals("x", value(infos, "accesskey"));
		assertEquals("IRELAND", value(infos, "region"));
		assertEquals("1", value(infos, "foo"));
		assertEquals("50", value(infos, "rowscandepth"));
		assertEquals(40, new DynamoDBDriver().getPropertyInfo(null, null).length);
	}

	@Test
	void connectWithoutLicenseIsRefused() {
		// Adding an RTK value to the URL does not change the refusal.
		for (String extra : new String[] { "", ";RTK=abc" }) {
			SQLException e = assertThrows(SQLException.class,
					() -> DriverManager.getConnection("jdbc:dynamodb:AccessKey=a;SecretKey=b;Url=http://localhost:1" + extra));
			assertTrue(e.getMessage().startsWith("No valid license was found."), e.getMessage());
		}
	}
}
