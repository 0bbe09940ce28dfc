package NorteTro;

import java.net.URI;

/**
 * Splits a URL into the host (with its port when the URL names one) and the path with its query.
 */
public class UrlParser {

	private URI uri;

	public void parse(String url) {
		uri = URI.create(url);
	}

	public String getHost() {
		return uri.getPort() < 0 ? uri.getHost() : uri.getHost() + ":" + uri.getPort();
	}

	public String getPath() {
		String path = uri.getRawPath() == null ? "" : uri.getRawPath();
		return uri.getRawQuery() == null ? path : path + "?" + uri.getRawQuery();
	}
}
