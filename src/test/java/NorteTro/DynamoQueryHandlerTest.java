/*
 * Checks how DynamoQueryHandler turns plain JSON values into typed DynamoDB JSON, and how it
 * retries calls that fail with ProvisionedThroughputExceededException.
 */
package NorteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Typed JSON for DynamoDB and the retry on throttling. */
class DynamoQueryHandlerTest {

	/**
	 * Returns the text appendField writes for a single column named col.
	 */
	static String field(String type, String value) throws ActionException {
		StringBuilder sb = new StringBuilder();
		DynamoQueryHandler.appendField(sb, type, value, "col", "col", "");
		return sb.toString();
	}

	@Test
	void listsMapsAndNumberSetsBecomeTypedJson() throws Exception {
		// Inside a list, strings map to S, numbers to N, objects to M and nested arrays to L.
		assertEquals("\"col\":{\"L\":[{\"S\":\"a\"},{\"S\":\"b\"}]}", field("L", "[\"a\",\"b\"]"));
		assertEquals("\"col\":{\"L\":[{\"N\":\"1\"},{\"N\":\"2\"}]}", field("L", "[1,2]"));
		assertEquals("\"col\":{\"L\":[{\"M\":{\"x\":{\"N\":\"1\"}}},{\"M\":{\"y\":{\"S\":\"z\"}}}]}", field("L", "[{\"x\":1},{\"y\":\"z\"}]"));
		assertEquals("\"col\":{\"L\":[{\"L\":[{\"N\":\"1\"},{\"N\":\"2\"}]},{\"L\":[{\"N\":\"3\"}]}]}", field("L", "[[1,2],[3]]"));
		assertEquals("\"col\":{\"M\":{\"l\":{\"L\":[{\"M\":{\"x\":{\"N\":\"1\"}}}]}}}", field("M", "{\"l\":[{\"x\":1}]}"));
		// Inside a map, an array of strings becomes a string set rather than a list.
		assertEquals("\"col\":{\"M\":{\"s\":{\"SS\":[\"a\",\"b\"]}}}", field("M", "{\"s\":[\"a\",\"b\"]}"));
		assertEquals("\"col\":{\"M\":{\"a\":{\"S\":\"x\"},\"b\":{\"N\":\"5\"}}}", field("M", "{\"a\":\"x\",\"b\":5}"));
		// NS is written with CRLF line breaks and a two-space indent, unlike the other types.
		assertEquals("\"col\":{\r\n  \"NS\": [\"1\",\"2\"]\r\n}", field("NS", "[1,2]"));
		assertEquals("N", DynamoQueryHandler.detectValueType(7L, "UNKNOWN", "col"));

		JsonStreamParser reader = new JsonStreamParser();
		reader.parse("{\"a\":[1]}");
		// The /json path addresses the whole parsed document, and getRawValue gives back its
		// original text.
		reader.moveTo("/json");
		assertEquals("{\"a\":[1]}", reader.getRawValue());
	}

	@Test
	void throttledReadsAndWritesAreRetriedAfterGrowingWaits() throws Exception {
		DynamoQueryHandler h = new DynamoQueryHandler();
		// executeWrite and executeRequest need a connection set first; an empty property map is
		// enough here.
		h.connection = new ScriptContext(new HashMap<String, String>());
		// A one-element array lets the anonymous action count its calls.
		int[] calls = { 0 };
		Describable action = new Describable() {
			public void execute(RequestParams p) throws ActionException {
				if (calls[0]++ < 2) {
					throw new ActionException("x", "x#ProvisionedThroughputExceededException slow down");
				}
				p.setValue("done", "yes");
				p.pushRow();
			}
		};
		List<DataRow> got = new ArrayList<DataRow>();
		long start = System.nanoTime();
		h.executeWrite(action, new DataRow(), new OperationMarker() {
			public void addRow(DataRow r) {
				got.add(r);
			}
		});
		// Two throttled calls followed by a success take at least three seconds in total.
		assertTrue(System.nanoTime() - start >= 3_000_000_000L);
		assertEquals("yes", got.get(0).getValue("done"));

		// Starting the count at 1 leaves one throttled call, which costs at least one second.
		calls[0] = 1;
		start = System.nanoTime();
		assertEquals("yes", h.executeRequest(action, new DataRow())[0].getValue("done"));
		assertTrue(System.nanoTime() - start >= 1_000_000_000L);
	}
}
