package NorteTro;

import static org.junit.jupiter.api.Assertions.fail;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse.BodyHandlers;
import java.util.HashMap;
import java.util.Map;

/** Test helpers: plain calls to the dynalite at DYNAMODB_URL, contexts and rows. */
public final class Dynalite {

	public static String url() {
		String u = System.getenv("DYNAMODB_URL");
		if (u == null) {
			fail("DYNAMODB_URL is not set: .ci/run starts dynalite and sets it");
		}
		return u;
	}

	public static String call(String target, String body) throws Exception {
		HttpRequest r = HttpRequest.newBuilder(URI.create(url()))
				.header("Content-Type", "application/x-amz-json-1.0")
				.header("X-Amz-Target", "DynamoDB_20120810." + target)
				.header("X-Amz-Date", "20240101T000000Z")
				.header("Authorization", "AWS4-HMAC-SHA256 Credential=a/20240101/us-east-1/dynamodb/aws4_request, SignedHeaders=host, Signature=0")
				.POST(BodyPublishers.ofString(body)).build();
		return HttpClient.newHttpClient().send(r, BodyHandlers.ofString()).body();
	}

	/** A new table keyed by id (S, hash) and sk (N, range), holding the items. */
	public static String table(String prefix, String... items) throws Exception {
		String t = prefix + System.nanoTime();
		call("CreateTable", "{\"TableName\":\"" + t + "\",\"AttributeDefinitions\":[{\"AttributeName\":\"id\",\"AttributeType\":\"S\"},"
				+ "{\"AttributeName\":\"sk\",\"AttributeType\":\"N\"}],\"KeySchema\":[{\"AttributeName\":\"id\",\"KeyType\":\"HASH\"},"
				+ "{\"AttributeName\":\"sk\",\"KeyType\":\"RANGE\"}],\"ProvisionedThroughput\":{\"ReadCapacityUnits\":5,\"WriteCapacityUnits\":5}}");
		while (!call("DescribeTable", "{\"TableName\":\"" + t + "\"}").contains("\"ACTIVE\"")) {
			Thread.sleep(100);
		}
		for (String item : items) {
			call("PutItem", "{\"TableName\":\"" + t + "\",\"Item\":" + item + "}");
		}
		return t;
	}

	/** The items of tb1: a/1 with an attribute of every type, a/2 and b/1. */
	public static final String[] TB1 = {
		"{\"id\":{\"S\":\"a\"},\"sk\":{\"N\":\"1\"},\"n\":{\"N\":\"5\"},\"nums\":{\"NS\":[\"1\",\"2\"]},\"tags\":{\"SS\":[\"x\",\"y\"]},"
				+ "\"bin\":{\"B\":\"AQI=\"},\"bins\":{\"BS\":[\"AQI=\"]},\"ok\":{\"BOOL\":true},\"nul\":{\"NULL\":true},"
				+ "\"addr\":{\"M\":{\"city\":{\"S\":\"Paris\"},\"zip\":{\"N\":\"75\"}}},\"lst\":{\"L\":[{\"S\":\"p\"},{\"N\":\"3\"}]}}",
		"{\"id\":{\"S\":\"a\"},\"sk\":{\"N\":\"2\"},\"n\":{\"N\":\"7.5\"}}",
		"{\"id\":{\"S\":\"b\"},\"sk\":{\"N\":\"1\"},\"n\":{\"N\":\"1\"}}" };

	/** A top-level context on dynalite with extra connection properties (name, value, ...). */
	static ScriptContext ctx(String... props) {
		Map<String, String> m = new HashMap<String, String>();
		m.put("Url", url());
		m.put("AccessKey", "a");
		m.put("SecretKey", "b");
		for (int i = 0; i < props.length; i += 2) {
			m.put(props[i], props[i + 1]);
		}
		return new ScriptContext(m);
	}

	/** A row of (name, value, ...); "name#" appends. */
	static DataRow row(String... pairs) {
		DataRow r = new DataRow();
		for (int i = 0; i < pairs.length; i += 2) {
			r.put(pairs[i], pairs[i + 1]);
		}
		return r;
	}
}
