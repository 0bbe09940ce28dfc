/*
 * Runs the DynamoDB actions against dynalite: scan, paged query, get, put, update, batch write and
 * error reporting. Two tables are made once per class. tb1 holds the three fixed items and is only
 * read. tbw starts empty, and the tests write distinct ids (c, d, e, f) to it so their order does
 * not matter. Scan and query results come back as a schema row followed by one row per item, whose
 * values follow the pushed paths in order.
 */
package NorteTro;

import static NorteTro.Dynalite.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The DynamoDB actions against dynalite. */
class DynamoActionsTest {

	/**
	 * Joins a map attribute and its member in a pushed path, as in addr, SEPARATOR, city.
	 */
	static final String SEPARATOR = ColumnsProcedure.xpathSeparator;
	static String tb1, tbw;

	@BeforeAll
	static void createTables() throws Exception {
		tb1 = table("tb1_", TB1);
		tbw = table("tbw_");
	}

	/**
	 * Each path is paired with the type UNKNOWN, so the action reports the type it finds in the
	 * data.
	 */
	static DataRow scanInput(String... paths) {
		DataRow in = row("TableName", tb1);
		for (String p : paths) {
			in.put("ColumnXPathsToPush#", p);
			in.put("ColumnTypesToPush#", "UNKNOWN");
		}
		return in;
	}

	/**
	 * Finds an item row by its first two values, which are id and sk when those are the first
	 * pushed paths. Returns null when no row matches.
	 */
	static List<Object> values(DataRow[] rows, String id, String sk) {
		for (DataRow r : rows) {
			Vector v = r.getColumnValues();
			if (v != null && id.equals(v.get(0)) && sk.equals(v.get(1))) {
				return v;
			}
		}
		return null;
	}

	@Test
	void scanGivesSchemaRowAndEveryAttributeType() throws Exception {
		DataRow[] rows = ctx().executeQuery(new DynamoScanCommand(), scanInput("id", "sk", "n", "nums", "tags", "bin", "bins", "ok", "nul",
				"addr" + SEPARATOR + "city", "addr" + SEPARATOR + "zip", "lst"));
		// One schema row plus the three items.
		assertEquals(4, rows.length);
		List<String> types = Arrays.asList("S", "N", "N", "NS", "SS", "B", "BS", "BOOL", "NULL", "S", "N", "S");
		for (int i = 0; i < 12; i++) {
			// The schema row lists the type found for each path, e.g. N for the map member zip and
			// S for the whole list lst.
			assertEquals(types.get(i), rows[0].getValueAt("DataType", i));
		}
		assertEquals("addr" + SEPARATOR + "city", rows[0].getValueAt("XPath", 9));
		// Sets and lists come back as JSON text and map members as plain values. A thirteenth,
		// empty value follows the twelve pushed paths.
		assertEquals(Arrays.asList("a", "1", "5", "[1,2]", "[\"x\",\"y\"]", "AQI=", "[\"AQI=\"]", "true", "true", "Paris", "75",
				"[{\"S\":\"p\"},{\"N\":3}]", ""), values(rows, "a", "1"));
		// Attributes the item lacks come back as null, not as empty strings.
		assertEquals(Arrays.asList("a", "2", "7.5", null, null, null, null, null, null, null, null, null, ""), values(rows, "a", "2"));
		assertEquals("1", values(rows, "b", "1").get(2));
	}

	@Test
	void queryPagesWithItsTokenAndLogs() throws Exception {
		Path log = Files.createTempFile("dynamo", ".log");
		DataRow in = scanInput("id", "sk");
		// Expression inputs are passed as ready-made JSON member lines with the member name
		// included, not as bare values.
		in.put("KeyConditionExpression", "  \"KeyConditionExpression\": \"id = :v\"");
		in.put("ExpressionAttributeValues", "  \"ExpressionAttributeValues\": {\":v\": {\"S\": \"a\"}}");
		in.put("Limit", "1");
		DataRow[] rows = ctx("Logfile", log.toString()).executeQuery(new DynamoQueryOperation(), in);
		assertEquals(2, rows.length);
		// With two pushed paths, the third value of the item row holds the page's last evaluated
		// key.
		String token = (String) values(rows, "a", "1").get(2);
		assertEquals("  \"LastEvaluatedKey\": {\r\n    \"id\":  {\"S\": \"a\"},\r\n    \"sk\":  {\"N\": \"1\"}\r\n  }", token);
		assertTrue(Files.readString(log).contains("[Executing a query at " + url() + "]"));

		// The text from the first brace on is the key object, resubmitted as ExclusiveStartKey to
		// read the next page.
		in.put("ExclusiveStartKey", "  \"ExclusiveStartKey\": " + token.substring(token.indexOf('{')));
		rows = ctx().executeQuery(new DynamoQueryOperation(), in);
		assertNotNull(values(rows, "a", "2"));
	}

	@Test
	void scanAsksAgainAfterAnEmptyFilteredPageAndTakesSegments() throws Exception {
		DataRow in = scanInput("id", "sk");
		in.put("Limit", "1");
		in.put("FilterExpression", "  \"FilterExpression\": \"n = :v\"");
		in.put("ExpressionAttributeValues", "  \"ExpressionAttributeValues\": {\":v\": {\"N\": \"7.5\"}}");
		DataRow[] rows = ctx().executeQuery(new DynamoScanCommand(), in);
		// Only a/2 has n = 7.5, and with Limit 1 a page can hold no match, so getting a/2 shows
		// the scan went on past such a page.
		assertEquals(2, rows.length);
		assertNotNull(values(rows, "a", "2"));

		DataRow seg = scanInput("id", "sk");
		seg.put("Segment", "0");
		seg.put("TotalSegments", "2");
		// Segment 0 of 2 need not hold any item, so only the schema row is certain.
		assertTrue(ctx().executeQuery(new DynamoScanCommand(), seg).length >= 1);
	}

	static DataRow key(String t, String id, String sk) {
		// Repeated "#" names build parallel lists: id goes with value id and type S, sk with value
		// sk and type N.
		return row("tablename", t, "key_name#", "id", "key_name#", "sk", "key_value#", id, "key_value#", sk, "key_valuetype#", "S",
				"key_valuetype#", "N");
	}

	static DataRow getItem(String t, String id, String sk) throws Exception {
		DataRow[] rows = ctx().executeQuery(new GetItemAction(), key(t, id, sk));
		return rows.length == 0 ? null : rows[0];
	}

	@Test
	void getItemByCompositeKey() throws Exception {
		DataRow r = getItem(tb1, "a", "1");
		// Item attributes are flattened to Item_<name>_<type>, and nested maps add _M_<member>, as
		// in Item_addr_M_city_S.
		assertEquals("a", r.getValue("Item_id_S"));
		assertEquals("5", r.getValue("Item_n_N"));
		assertEquals(2, r.getCount("Item_tags_SS"));
		assertEquals("Paris", r.getValue("Item_addr_M_city_S"));
		assertEquals("3", r.getValue("Item_lst_L_N"));
		assertEquals("true", r.getValue("Item_nul_NULL"));

		DataRow in = key(tb1, "a", "1");
		in.put("attributestoget#", "n");
		in.put("attributestoget#", "id");
		r = ctx().executeQuery(new GetItemAction(), in)[0];
		// With attributestoget only those attributes return, in the order they were asked for.
		assertEquals(Arrays.asList("Item_n_N", "Item_id_S"), r.getNames());
		assertNull(getItem(tb1, "zz", "1"));
	}

	@Test
	void putThenUpdateAnItem() throws Exception {
		ctx().executeQuery(new PutItemProcedure(),
				row("TableName", tbw, "item", "  \"Item\": {\"id\": {\"S\": \"c\"}, \"sk\": {\"N\": \"1\"}, \"n\": {\"N\": \"3\"}}"));
		assertEquals("3", getItem(tbw, "c", "1").getValue("Item_n_N"));

		DataRow in = key(tbw, "c", "1");
		in.put("UpdateExpression", "  \"UpdateExpression\": \"SET #a = :v\"");
		in.put("ExpressionAttributeNames", "  \"ExpressionAttributeNames\": {\"#a\": \"n\"}");
		in.put("ExpressionAttributeValues", "  \"ExpressionAttributeValues\": {\":v\": {\"N\": \"4\"}}");
		// Update yields no rows, so the change is checked by reading the item back.
		assertEquals(0, ctx().executeQuery(new UpdateItemAction(), in).length);
		assertEquals("4", getItem(tbw, "c", "1").getValue("Item_n_N"));
		ctx().executeQuery(new PutItemProcedure(), row("TableName", tbw, "item", "  \"Item\": {\"id\": {\"S\": \"c\"}, \"sk\": {\"N\": \"1\"}, \"n\": {\"N\": \"5\"}}",
				"ConditionExpression", "  \"ConditionExpression\": \"n < :max\"",
				"ExpressionAttributeValues", "  \"ExpressionAttributeValues\": {\":max\": {\"N\": \"10\"}}"));
		// n is 4 at this point, so the condition n < 10 holds and the put replaces the item.
		assertEquals("5", getItem(tbw, "c", "1").getValue("Item_n_N"));

		in.put("ConditionExpression", "  \"ConditionExpression\": \"attribute_not_exists(#a)\"");
		// The item already has n, so attribute_not_exists fails and the service error surfaces as
		// a ServiceException.
		ServiceException e = assertThrows(ServiceException.class, () -> ctx().executeQuery(new UpdateItemAction(), in));
		assertTrue(e.getMessage().endsWith("#ConditionalCheckFailedException The conditional request failed"), e.getMessage());
	}

	@Test
	void batchWritePutsAndDeletes() throws Exception {
		// f is written with a plain call so the batch has an existing item to delete.
		call("PutItem", "{\"TableName\":\"" + tbw + "\",\"Item\":{\"id\":{\"S\":\"f\"},\"sk\":{\"N\":\"1\"}}}");
		DataRow[] rows = ctx().executeQuery(new BatchWriteItems(), row("tablename", tbw,
				"putitem_json#", "\"Item\": {\"id\": {\"S\": \"d\"}, \"sk\": {\"N\": \"1\"}}",
				"putitem_json#", "\"Item\": {\"id\": {\"S\": \"e\"}, \"sk\": {\"N\": \"1\"}}",
				"deleteitem_json#", "\"id\": {\"S\": \"f\"}, \"sk\": {\"N\": \"1\"}"));
		assertEquals(0, rows.length);
		assertNotNull(getItem(tbw, "d", "1"));
		assertNotNull(getItem(tbw, "e", "1"));
		assertNull(getItem(tbw, "f", "1"));
	}

	@Test
	void serviceErrorsCarryTheServiceMessage() throws Exception {
		ServiceException e = assertThrows(ServiceException.class,
				() -> ctx().executeQuery(new DynamoScanCommand(), row("TableName", "nope")));
		assertTrue(e.getMessage().matches("\\S+#ResourceNotFoundException Requested resource not found"), e.getMessage());

		e = assertThrows(ServiceException.class, () -> ctx().executeQuery(new GetItemAction(),
				row("tablename", tb1, "key_name#", "id", "key_value#", "a", "key_valuetype#", "S")));
		assertTrue(e.getMessage().matches("\\S+#ValidationException The provided key element does not match the schema"), e.getMessage());

		// An ActionException thrown from the row sink during walk still reaches the caller as a
		// ServiceException that keeps its text.
		e = assertThrows(ServiceException.class, () -> ctx().walk(new DynamoScanCommand(), scanInput("id"), new OperationMarker() {
			public void addRow(DataRow r) throws ActionException {
				throw new ActionException("x", "no room");
			}
		}));
		assertTrue(e.getMessage().contains("no room"), e.getMessage());

		// parseErrorMessage joins __type and Message with a single space.
		assertEquals("x#SerializationException NUMBER_VALUE cannot be converted to String", new DynamoQueryOperation()
				.parseErrorMessage("{\"__type\":\"x#SerializationException\",\"Message\":\"NUMBER_VALUE cannot be converted to String\"}"));
	}
}
