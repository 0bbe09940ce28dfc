/*
 * Builds and sends one HTTP POST through a client that all instances share. Callers set headers,
 * body and settings first. post applies the headers in the order they were set, records the
 * request and response when RecordToFile was given, and keeps the response text for the getters.
 */
package NorteTro;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP POST on the JDK's client: headers, body and authorization set beforehand; the response
 * text is kept, also for an error status, which throws.
 */
public class ProviderRequest {

	private static final HttpClient client = HttpClient.newHttpClient();
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private final Map<String, String> settings = new LinkedHashMap<String, String>();
	private byte[] postData = new byte[0];
	private String responseText = "";
	private String recordFile = null;

	public ProviderRequest(Context context) {
	}

	/** Applies a "Name=value" setting: UserAgent and RecordToFile act, others are stored. */
	public void config(String setting) {
		// The setting is split at its first '='; without one, substring(0, -1) throws. Names match
		// without regard to case; the value is not trimmed.
		int eq = setting.indexOf('=');
		String name = setting.substring(0, eq);
		String value = setting.substring(eq + 1);
		if (name.equalsIgnoreCase("UserAgent")) {
			headers.put("User-Agent", value);
		} else if (name.equalsIgnoreCase("RecordToFile")) {
			// Double quotes are removed from the file name before record uses it to name the
			// logger.
			recordFile = value.replace("\"", "");
		} else {
			settings.put(name, value);
		}
	}

	public void setContentType(String type) {
		headers.put("Content-Type", type);
	}

	public void setPostData(byte[] data) {
		postData = data;
	}

	public void setAuthorization(String auth) {
		headers.put("Authorization", auth);
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	/** Posts the body; a status of 400 or above throws, keeping the response text. */
	public void post(String url) throws IOException, InterruptedException, ActionException {
		java.net.http.HttpRequest.Builder b = java.net.http.HttpRequest.newBuilder(URI.create(url))
				.POST(BodyPublishers.ofByteArray(postData));
		headers.forEach(b::header);
		record("POST " + url + "\r\n" + headers + "\r\n" + new String(postData, StandardCharsets.UTF_8));
		// Cleared first, so a send that throws leaves no text from an earlier post.
		responseText = "";
		HttpResponse<byte[]> resp = client.send(b.build(), HttpResponse.BodyHandlers.ofByteArray());
		responseText = new String(resp.body(), StandardCharsets.UTF_8);
		record("HTTP " + resp.statusCode() + "\r\n" + responseText);
		// The text is already kept here, so a caller catching the IOException can still read the
		// error body.
		if (resp.statusCode() >= 400) {
			throw new IOException("HTTP status " + resp.statusCode());
		}
	}

	private void record(String text) throws ActionException {
		// Nothing is logged unless RecordToFile was configured.
		if (recordFile != null) {
			LogManager.getLogger(recordFile).log(4, text);
		}
	}

	public String getResponseText() {
		return responseText;
	}

	public String getResponse() {
		return getResponseText();
	}
}
