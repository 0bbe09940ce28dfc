/*
 * Holds proxy settings and one socket to the proxy. connect opens the socket to the server at the
 * firewall's port, replacing any open one, and raises Connected. Every close path goes through
 * close, which raises Disconnected only when a socket was open. Of the settings, connect uses just
 * the server, the port and the timeout; the others are only stored and returned.
 */
package NorteTro;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * A connection to a proxy at Server and the firewall Port, with the timeout. A connection that
 * fails is a ParseException.
 */
public class ProxyClient {

	public boolean initializing;

	private final ProxyEventHandler events;
	private boolean autoDetect;
	private String server = "";
	private String userAgent = "";
	private String timeoutText = "";
	private String certificate = "";
	private int bufferSize;
	private String authHeader = "";
	private boolean authEnabled;
	private FirewallSettings firewall = new FirewallSettings();
	private String logFile = "";
	/**
	 * Null while no connection is open; connect sets it only after a successful connect.
	 */
	private Socket socket;

	/** @param owner the component the client belongs to; @param events receives its events. */
	public ProxyClient(Object owner, ProxyEventHandler events) {
		this.events = events;
	}

	public void setAutoDetect(boolean autoDetect) throws ParseException {
		this.autoDetect = autoDetect;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) throws ParseException {
		this.server = server;
	}

	public boolean isEnabled() {
		// True for any non-empty server, connected or not.
		return server != null && server.length() > 0;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) throws ParseException {
		this.userAgent = userAgent;
	}

	public String getTimeoutText() {
		return timeoutText;
	}

	/** The timeout in seconds, as text; "" is 0 (no timeout). */
	public void setTimeoutText(String text) throws ParseException {
		// Only checks that the trimmed text parses. The text is stored as given, untrimmed, and
		// getTimeout trims it again.
		try {
			if (text.trim().length() > 0) {
				Integer.parseInt(text.trim());
			}
		} catch (NumberFormatException e) {
			throw new ParseException("The timeout '" + text + "' is not a number.");
		}
		this.timeoutText = text;
	}

	public int getTimeout() {
		return timeoutText.trim().length() == 0 ? 0 : Integer.parseInt(timeoutText.trim());
	}

	public void setTimeout(int timeout) throws ParseException {
		setTimeoutText(String.valueOf(timeout));
	}

	public String getCertificate() {
		return certificate;
	}

	public void setCertificate(String certificate) throws ParseException {
		this.certificate = certificate;
	}

	public int getBufferSize() {
		return bufferSize;
	}

	public void setBufferSize(int bufferSize) throws ParseException {
		this.bufferSize = bufferSize;
	}

	public void setAuthHeader(String authHeader) throws ParseException {
		this.authHeader = authHeader;
	}

	/** The first word of the auth header ("Basic", "Digest"), or "". */
	public String getAuthScheme() {
		String h = authHeader == null ? "" : authHeader.trim();
		// A header with no space is returned whole: "Basic YTpi" gives "Basic", and "Token" gives
		// "Token".
		return h.indexOf(' ') < 0 ? h : h.substring(0, h.indexOf(' '));
	}

	public boolean isAuthEnabled() {
		return authEnabled;
	}

	public void setAuthEnabled(boolean authEnabled) throws ParseException {
		this.authEnabled = authEnabled;
	}

	public FirewallSettings getFirewall() {
		return firewall;
	}

	public void setFirewall(FirewallSettings firewall) throws ParseException {
		this.firewall = firewall;
	}

	public String getLogFile() {
		return logFile;
	}

	public void setLogFile(String logFile) throws ParseException {
		this.logFile = logFile;
	}

	/** A Basic authorization header of the value ("user:password"). */
	public String formatAuthHeader(String value) throws ParseException {
		// The value is UTF-8 encoded before Base64: "a:b" gives "Basic YTpi".
		return "Basic " + Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
	}

	public void connect() throws ParseException {
		// Closing first raises Disconnected for an open socket before the new attempt.
		close();
		// Seconds become milliseconds for both the connect and the read timeout: "30" gives 30000,
		// and 0 waits without limit.
		int timeout = getTimeout() * 1000;
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(server, firewall.getPort()), timeout);
			s.setSoTimeout(timeout);
		} catch (IOException e) {
			// The unconnected socket is closed and socket keeps its null, so the client stays
			// disconnected.
			closeQuietly(s);
			throw new ParseException("Could not connect to the proxy " + server + ":" + firewall.getPort()
					+ ": " + Strings.getMessage(e));
		}
		socket = s;
		// Raised after socket is set, so a handler sees the client as connected.
		events.onNamedEvent("Connected", 0, server + ":" + firewall.getPort());
	}

	public void flush() throws ParseException {
		try {
			// Without a connection, flush does nothing.
			if (socket != null) {
				socket.getOutputStream().flush();
			}
		} catch (IOException e) {
			throw new ParseException(Strings.getMessage(e));
		}
	}

	/** Closes the connection and keeps the settings. */
	public void reset() throws ParseException {
		close();
	}

	public void disconnect() throws ParseException {
		close();
	}

	public void abort() throws ParseException {
		close();
	}

	public void shutdown() throws ParseException {
		close();
	}

	public void close() throws ParseException {
		if (socket != null) {
			closeQuietly(socket);
			socket = null;
			// socket is nulled first, so repeated calls raise the event once per connection.
			events.onNamedEvent("Disconnected", 0, "");
		}
	}

	private static void closeQuietly(Socket s) {
		try {
			// An IOException on close is ignored; the socket is dropped either way.
			s.close();
		} catch (IOException ignored) {
		}
	}
}
