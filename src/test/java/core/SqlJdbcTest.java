/*
 * Runs SQL through the JDBC layer against the endpoint given by the Dynalite helpers. It covers
 * SELECT with its WHERE operators and paging, parameters, INSERT/UPDATE/DELETE counts, metadata,
 * EXEC procedures and error messages. Each test calls table(...) to get its own table; going by
 * the assertions, that table holds the items (a,1) with n 5 and addr.city Paris, (a,2) with n 7.5,
 * and a b item with n below 4. connect builds the session and then calls begin, as CoreTest does.
 */
package core;

import static NorteTro.Dynalite.*;
import static org.junit.jupiter.api.Assertions.*;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** SQL over JDBC against dynalite (DYNAMODB_URL), begun behind the licence check. */
class SqlJdbcTest {

	/** A connection on dynalite behind the licence check, with extra properties (name, value, ...). */
	static java.sql.Connection connect(String... props) throws Exception {
		// Url and both keys are set before the extra pairs, so an extra pair with the same name
		// replaces them, because a later setProperty overwrites an earlier one.
		DriverSession s = new DriverSession("JDBC Driver");
		s.setProperty("Url", url());
		s.setProperty("AccessKey", "a");
		s.setProperty("SecretKey", "b");
		// props is read as name/value pairs; an odd count makes props[i + 1] throw
		// ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < props.length; i += 2) {
			s.setProperty(props[i], props[i + 1]);
		}
		s.begin();
		return ConnectionFactory.createConnection(s);
	}

	/** The rows of the result, each the values of the columns (by label) joined with "|". */
	static List<String> rows(ResultSet rs, String... labels) throws SQLException {
		List<String> out = new ArrayList<String>();
		while (rs.next()) {
			StringBuilder sb = new StringBuilder();
			for (String l : labels) {
				// A null column value is appended as the text "null", which is how assertions such
				// as "null|1" detect a missing attribute.
				sb.append(sb.length() > 0 ? "|" : "").append(rs.getString(l));
			}
			out.add(sb.toString());
		}
		return out;
	}

	static List<String> query(Statement st, String sql, String... labels) throws SQLException {
		return rows(st.executeQuery(sql), labels);
	}

	@Test
	void selectRunsQueryOrScanAndReadsNestedColumns() throws Exception {
		String t = table("tb1_", TB1);
		Statement st = connect().createStatement();
		ResultSet rs = st.executeQuery("SELECT * FROM " + t + " WHERE id = 'a'");
		List<String> labels = new ArrayList<String>();
		// The labels list the key columns (id, sk) first, then the other attributes
		// alphabetically, with map fields flattened into addr.city and addr.zip.
		for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
			labels.add(rs.getMetaData().getColumnLabel(i));
		}
		assertEquals(List.of("id", "sk", "addr.city", "addr.zip", "bin", "bins", "lst", "n", "nul", "nums", "ok", "tags"), labels);
		assertTrue(rs.next());
		assertEquals(5.0, rs.getDouble("n"));
		assertEquals("Paris", rs.getString("addr.city"));
		assertTrue(rs.next());
		// getObject returns a Double for a number column. An item with no addr.city reads as null,
		// and wasNull then reports true.
		assertEquals(7.5, rs.getObject("n"));
		assertNull(rs.getString("addr.city"));
		assertTrue(rs.wasNull());
		assertFalse(rs.next());
		// A condition on the non-key column n still finds items: n > 4 matches both 'a' items, and
		// getString prints 5 with no decimal point.
		assertEquals(List.of("a|5", "a|7.5"), query(st, "SELECT id, n FROM " + t + " WHERE n > 4", "id", "n"));
		assertEquals(List.of("1|b"), query(st, "SELECT sk, id FROM " + t + " WHERE n < 4", "sk", "id"), "select-list order");
		assertEquals(List.of("Paris"), query(st, "SELECT addr.city FROM " + t + " WHERE id = 'a' AND sk = 1", "addr.city"));
		// Column names in WHERE match regardless of case (LST), and .0 and .1 index into the list;
		// the label comes back in lower case as lst.0.
		assertEquals(List.of("a|p"), query(st, "SELECT id, LST.0 FROM " + t + " WHERE LST.1 = 3", "id", "lst.0"), "list element");
	}

	@Test
	void whereOperatorFamilies() throws Exception {
		String t = table("tb1_", TB1);
		Statement st = connect().createStatement();
		String[] where = { "id LIKE 'a%'", "id NOT LIKE 'a%'", "id IN ('b')", "id NOT IN ('b')", "nums IS NULL", "nums IS NOT NULL",
			"tags CONTAINS 'x'", "tags NOT CONTAINS 'x'", "id BEGINSWITH 'b'", "id NOT BEGINSWITH 'b'", "n <> 5", "n != 5", "n >= 5",
			"n <= 5", "id = 'a' AND sk BETWEEN 1 AND 2", "n BETWEEN 2 AND 6", "(id = 'b' OR id = 'a') AND sk = 2", "id = 'b' OR (id = 'a' AND sk = 2)" };
		// Row counts out of the three items, in clause order. For example, LIKE 'a%' matches the
		// two 'a' items, and BETWEEN 2 AND 6 matches only (a,1), whose n is 5.
		int[] expected = { 2, 1, 1, 2, 2, 1, 1, 2, 1, 2, 2, 2, 2, 2, 2, 1, 1, 2 };
		for (int i = 0; i < where.length; i++) {
			assertEquals(expected[i], query(st, "SELECT id, sk FROM " + t + " WHERE " + where[i], "id").size(), where[i]);
		}
	}

	@Test
	void limitAndResultsOverSeveralPages() throws Exception {
		String t = table("tb1_", TB1);
		Statement st = connect().createStatement();
		assertEquals(2, query(st, "SELECT id FROM " + t + " LIMIT 2", "id").size());
		assertEquals(List.of("a|1"), query(st, "SELECT * FROM " + t + " WHERE id = 'a' LIMIT 1", "id", "sk"));
		// 30 items of roughly 40 KB each total about 1.2 MB, more than one DynamoDB response page
		// of 1 MB. A count of 30 therefore shows that pages are followed to the end, and LIMIT 25
		// stops partway.
		String big = table("big_");
		String text = "x".repeat(40000);
		for (int i = 0; i < 30; i++) {
			call("PutItem", "{\"TableName\":\"" + big + "\",\"Item\":{\"id\":{\"S\":\"i" + i + "\"},\"sk\":{\"N\":\"1\"},\"s\":{\"S\":\"" + text + "\"}}}");
		}
		assertEquals(30, query(st, "SELECT id FROM " + big, "id").size());
		assertEquals(25, query(st, "SELECT id FROM " + big + " LIMIT 25", "id").size());
	}

	@Test
	void parametersAndColumnTypes() throws Exception {
		String t = table("tb1_", TB1);
		PreparedStatement ps = connect().prepareStatement("SELECT id, sk FROM " + t + " WHERE id = ? AND sk = ?");
		ps.setString(1, "a");
		ps.setInt(2, 2);
		assertEquals(List.of("a|2"), rows(ps.executeQuery(), "id", "sk"));
		ps.clearParameters();
		ps.setString(1, "a");
		// After clearParameters, the unset second parameter fails at execution time, and the
		// message names its position.
		SQLException e = assertThrows(SQLException.class, ps::executeQuery);
		assertTrue(e.getMessage().contains("parameter 2"), e.getMessage());
		String[][] modes = { { "NumberColumnMode", "DOUBLE" }, { "NumberColumnMode", "DECIMAL" }, { "NumberColumnMode", "STRING" },
			{ "DisableTypeDetection", "true" } };
		// NumberColumnMode sets the SQL type reported for number columns; DisableTypeDetection
		// makes n VARCHAR.
		int[] types = { Types.DOUBLE, Types.DECIMAL, Types.VARCHAR, Types.VARCHAR };
		for (int i = 0; i < modes.length; i++) {
			ResultSet rs = connect(modes[i]).createStatement().executeQuery("SELECT n FROM " + t + " WHERE id = 'b'");
			assertEquals(types[i], rs.getMetaData().getColumnType(1), modes[i][1]);
		}
	}

	@Test
	void insertWithLiteralsAndParametersUnderEachInsertMode() throws Exception {
		String t = table("tb1_", TB1);
		java.sql.Connection c = connect();
		Statement st = c.createStatement();
		assertEquals(1, st.executeUpdate("INSERT INTO " + t + " (id, sk, n) VALUES ('c', 1, 3)"));
		PreparedStatement ps = c.prepareStatement("INSERT INTO " + t + " (id, sk, n) VALUES (?, ?, ?)");
		ps.setString(1, "d");
		ps.setLong(2, 1L);
		ps.setDouble(3, 2.5);
		assertEquals(1, ps.executeUpdate());
		// Numbers read back as text without trailing zeros: 3 rather than 3.0, and 2.5 unchanged.
		assertEquals(List.of("3"), query(st, "SELECT n FROM " + t + " WHERE id = 'c'", "n"));
		assertEquals(List.of("2.5"), query(st, "SELECT n FROM " + t + " WHERE id = 'd'", "n"));
		assertEquals(1, st.executeUpdate("INSERT INTO " + t + " (id, sk, nums) VALUES ('e', 1, '[1,2,3]')"));
		assertEquals(List.of("[1,2,3]"), query(st, "SELECT nums FROM " + t + " WHERE id = 'e'", "nums"));
		// Under the default InsertMode, inserting an existing key replaces the item and still
		// counts 1. DONTREPLACE fails with ConditionalCheckFailedException and leaves n at 4.
		assertEquals(1, st.executeUpdate("INSERT INTO " + t + " (id, sk, n) VALUES ('c', 1, 4)"));
		assertEquals(List.of("4"), query(st, "SELECT n FROM " + t + " WHERE id = 'c'", "n"));
		Statement strict = connect("InsertMode", "DONTREPLACE").createStatement();
		SQLException e = assertThrows(SQLException.class, () -> strict.executeUpdate("INSERT INTO " + t + " (id, sk, n) VALUES ('c', 1, 5)"));
		assertTrue(e.getMessage().contains("ConditionalCheckFailedException"), e.getMessage());
		assertEquals(1, strict.executeUpdate("INSERT INTO " + t + " (id, sk, n) VALUES ('f', 1, 5)"));
		assertEquals(List.of("4"), query(st, "SELECT n FROM " + t + " WHERE id = 'c'", "n"));
		// executeUpdate rejects a SELECT with SQLException.
		assertThrows(SQLException.class, () -> st.executeUpdate("SELECT n FROM " + t));
	}

	@Test
	void updateCountsTheRowsChanged() throws Exception {
		String t = table("tb1_", TB1);
		Statement st = connect().createStatement();
		// UPDATE counts every matched item: id 'a' has sk 1 and sk 2, giving 2, and a key that
		// matches nothing gives 0.
		assertEquals(2, st.executeUpdate("UPDATE " + t + " SET n = 9 WHERE id = 'a'"));
		assertEquals(List.of("9", "9"), query(st, "SELECT n FROM " + t + " WHERE id = 'a'", "n"));
		// Setting ok to NULL reads back as "null", and the other assignment in the same SET still
		// applies.
		assertEquals(1, st.executeUpdate("UPDATE " + t + " SET ok = NULL, n = 1 WHERE id = 'a' AND sk = 1"));
		assertEquals(List.of("null|1"), query(st, "SELECT ok, n FROM " + t + " WHERE id = 'a' AND sk = 1", "ok", "n"));
		assertEquals(0, st.executeUpdate("UPDATE " + t + " SET n = 1 WHERE id = 'zz'"));
		assertEquals(1, st.executeUpdate("UPDATE " + t + " SET nums = '[10,20]' WHERE id = 'a' AND sk = 1"));
		assertEquals(List.of("[10,20]"), query(st, "SELECT nums FROM " + t + " WHERE id = 'a' AND sk = 1", "nums"));
	}

	@Test
	void deleteRemovesTheRowsAndRefusesOtherOperators() throws Exception {
		String t = table("tb1_", TB1);
		Statement st = connect().createStatement();
		assertEquals(2, st.executeUpdate("DELETE FROM " + t + " WHERE id = 'a'"));
		assertEquals(List.of(), query(st, "SELECT * FROM " + t + " WHERE id = 'a'", "id"));
		assertEquals(List.of("b"), query(st, "SELECT id FROM " + t, "id"));
		// Updates and deletes accept only = or IS conditions, so a range on n is refused with this
		// message.
		SQLException e = assertThrows(SQLException.class, () -> st.executeUpdate("DELETE FROM " + t + " WHERE n > 1"));
		assertTrue(e.getMessage().startsWith("The conditions for an update must use the = or IS operator."), e.getMessage());
	}

	@Test
	void metadataDescribesTablesColumnsAndKeys() throws Exception {
		String t = table("tb1_", TB1);
		java.sql.DatabaseMetaData md = connect().getMetaData();
		assertTrue(rows(md.getTables(null, null, "%", null), "TABLE_NAME").contains(t));
		// The table-name pattern matches regardless of case: the upper-cased name finds the table,
		// which is reported in its own case.
		assertEquals(List.of(t + "|TABLE"), rows(md.getTables(null, null, t.toUpperCase(), new String[] { "TABLE" }), "TABLE_NAME", "TABLE_TYPE"));
		List<String> cols = rows(md.getColumns(null, null, t, "%"), "COLUMN_NAME", "DATA_TYPE", "ORDINAL_POSITION");
		assertEquals(12, cols.size());
		assertEquals("id|" + Types.VARCHAR + "|1", cols.get(0));
		// The sort key is a number, so it is reported as DOUBLE; getPrimaryKeys lists both keys
		// with KEY_SEQ in key order.
		assertEquals("sk|" + Types.DOUBLE + "|2", cols.get(1));
		assertEquals(List.of("id|1", "sk|2"), rows(md.getPrimaryKeys(null, null, t), "COLUMN_NAME", "KEY_SEQ"));
		assertThrows(SQLFeatureNotSupportedException.class, md::getSchemas);
	}

	@Test
	void execRunsTheProcedureOfAnOperation() throws Exception {
		String t = table("tb1_", TB1);
		java.sql.Connection c = connect();
		// @key_name, @key_value and @key_valuetype repeat once per key attribute. Response columns
		// are flattened into path-and-type names, such as Item_n_N and Item_addr_M_city_S.
		ResultSet rs = c.createStatement().executeQuery("EXEC GetItem @tablename = '" + t + "', @key_name = 'id', @key_value = 'a', "
				+ "@key_valuetype = 'S', @key_name = 'sk', @key_value = '1', @key_valuetype = 'N'");
		assertEquals(List.of("5|Paris"), rows(rs, "Item_n_N", "Item_addr_M_city_S"));
		// EXECUTE with ? placeholders binds its values positionally, as a PreparedStatement does.
		CallableStatement cs = c.prepareCall("EXECUTE GetItem @tablename = ?, @key_name = 'id', @key_value = ?, @key_valuetype = 'S', "
				+ "@key_name = 'sk', @key_value = ?, @key_valuetype = 'N'");
		cs.setString(1, t);
		cs.setString(2, "a");
		cs.setInt(3, 2);
		assertEquals(List.of("7.5"), rows(cs.executeQuery(), "Item_n_N"));
		List<String> ids = rows(c.createStatement().executeQuery("EXEC Scan @TableName = '" + t + "', @ColumnXPathsToPush = 'id', "
				+ "@ColumnTypesToPush = 'UNKNOWN'"), "XPath", "id");
		// Scan rows come back unordered, so they are sorted first. One row carries the pushed
		// XPath 'id' with no id value, and each of the three items gives a row with its id.
		ids.sort(null);
		assertEquals(List.of("id|null", "null|a", "null|a", "null|b"), ids);
		// The error message names the unknown procedure.
		SQLException e = assertThrows(SQLException.class, () -> c.createStatement().executeQuery("EXEC Nothing"));
		assertTrue(e.getMessage().contains("Nothing"), e.getMessage());
	}

	@Test
	void errorsNameTheirCause() throws Exception {
		String t = table("tb1_", TB1);
		Statement st = connect().createStatement();
		// A parse error quotes the offending token: the misspelled keyword in one case, and the
		// 'sk' that follows a missing AND in the other.
		SQLException e = assertThrows(SQLException.class, () -> st.executeQuery("SELEC * FROM " + t));
		assertTrue(e.getMessage().contains("SELEC"), e.getMessage());
		e = assertThrows(SQLException.class, () -> st.executeQuery("SELECT * FROM " + t + " WHERE id = 'a' sk = 1"));
		assertTrue(e.getMessage().contains("'sk'"), e.getMessage());
		e = assertThrows(SQLException.class, () -> st.executeQuery("SELECT * FROM nope"));
		assertEquals("Unable to find the table nope.", e.getMessage());
		// Selecting an attribute that no item has still yields a labelled column, but no rows,
		// even though the item 'b' exists.
		ResultSet rs = st.executeQuery("SELECT ghost FROM " + t + " WHERE id = 'b'");
		assertEquals("ghost", rs.getMetaData().getColumnLabel(1));
		assertFalse(rs.next());
	}

	@Test
	void clientInfoPropertiesListTheConnectionProperties() throws Exception {
		// Client info lists the 40 connection properties by display name, in sorted order. An
		// empty Category shows as nothing between the bars, so it is an empty string rather than
		// null.
		List<String> names = rows(connect().getMetaData().getClientInfoProperties(), "NAME", "Category", "DEFAULT");
		assertEquals(40, names.size());
		assertEquals("Disable Type Detection||False", names.get(0));
		assertEquals("Tables|Schema|", names.get(39));
		assertTrue(names.contains("Insert Mode||REPLACE"));
	}
}
