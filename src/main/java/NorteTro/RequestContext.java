package NorteTro;

import java.io.OutputStream;

/**
 * The request being served on this thread, its client and the response output.
 */
public class RequestContext {

	private static final ThreadLocal<HttpRequest> CURRENT = new ThreadLocal<HttpRequest>();

	/** The client of the request. */
	public static class Client {
		public byte[] body;
	}

	public Client client = new Client();
	public OutputStream output;

	/** The request being served on this thread, or null. */
	public static HttpRequest current() {
		return CURRENT.get();
	}

	/** Set by the host while it serves a request (null when done). */
	public static void setCurrent(HttpRequest request) {
		CURRENT.set(request);
	}
}
