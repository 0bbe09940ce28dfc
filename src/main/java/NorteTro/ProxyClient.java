package NorteTro;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * A connection to a proxy at Server and the firewall Port. By the firewall type it connects to
 * the proxy only (NONE), or asks it for a connection to the target: an HTTP CONNECT tunnel
 * (TUNNEL), SOCKS4 or SOCKS5, authenticating with the firewall user and password (or, for a
 * tunnel, the auth header when auth is enabled). A refusal is a ParseException.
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
	private String targetHost = "";
	private int targetPort;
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

	/** Where TUNNEL, SOCKS4 and SOCKS5 ask the proxy to connect; set by the owner. */
	public void setTarget(String host, int port) {
		this.targetHost = host;
		this.targetPort = port;
	}

	/** A Basic authorization header of the value ("user:password"). */
	public String formatAuthHeader(String value) throws ParseException {
		return "Basic " + Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
	}

	public void connect() throws ParseException {
		close();
		int timeout = getTimeout() * 1000;
		Socket s = new Socket();
		boolean done = false;
		try {
			s.connect(new InetSocketAddress(server, firewall.getPort()), timeout);
			s.setSoTimeout(timeout);
			if (firewall.getType() == 1) {
				tunnel(s.getInputStream(), s.getOutputStream());
			} else if (firewall.getType() == 2) {
				socks4(s.getInputStream(), s.getOutputStream());
			} else if (firewall.getType() == 3) {
				socks5(s.getInputStream(), s.getOutputStream());
			}
			done = true;
		} catch (IOException e) {
			throw new ParseException("Could not connect through the proxy " + server + ":" + firewall.getPort()
					+ ": " + Strings.getMessage(e));
		} finally {
			if (!done) {
				closeQuietly(s);
			}
		}
		socket = s;
		events.onNamedEvent("Connected", 0, server + ":" + firewall.getPort());
	}

	private void tunnel(InputStream in, OutputStream out) throws IOException, ParseException {
		String target = targetHost + ":" + targetPort;
		StringBuilder req = new StringBuilder("CONNECT " + target + " HTTP/1.1\r\nHost: " + target + "\r\n");
		if (userAgent.length() > 0) {
			req.append("User-Agent: ").append(userAgent).append("\r\n");
		}
		String auth = authEnabled && authHeader.length() > 0 ? authHeader
				: firewall.getUser().length() > 0 ? formatAuthHeader(firewall.getUser() + ":" + firewall.getPassword()) : "";
		if (auth.length() > 0) {
			req.append("Proxy-Authorization: ").append(auth).append("\r\n");
		}
		out.write(req.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
		String status = readLine(in);
		while (readLine(in).length() > 0) {
			// skip the headers
		}
		String[] parts = status.split(" ");
		if (parts.length < 2 || !parts[1].startsWith("2")) {
			throw new ParseException("The proxy refused the tunnel: " + status);
		}
	}

	private void socks4(InputStream in, OutputStream out) throws IOException, ParseException {
		byte[] ip = null;
		for (InetAddress a : InetAddress.getAllByName(targetHost)) {
			if (a instanceof Inet4Address && ip == null) {
				ip = a.getAddress();
			}
		}
		if (ip == null) {
			throw new ParseException("SOCKS4 needs an IPv4 address for " + targetHost + ".");
		}
		ByteArrayOutputStream req = new ByteArrayOutputStream();
		req.write(new byte[] { 4, 1, (byte) (targetPort >> 8), (byte) targetPort });
		req.write(ip);
		req.write(firewall.getUser().getBytes(StandardCharsets.UTF_8));
		req.write(0);
		out.write(req.toByteArray());
		out.flush();
		byte[] reply = readFully(in, 8);
		if (reply[1] != 90) {
			throw new ParseException("The SOCKS4 proxy refused the connection (code " + (reply[1] & 0xff) + ").");
		}
	}

	private void socks5(InputStream in, OutputStream out) throws IOException, ParseException {
		String user = firewall.getUser();
		out.write(user.length() > 0 ? new byte[] { 5, 2, 0, 2 } : new byte[] { 5, 1, 0 });
		out.flush();
		byte method = readFully(in, 2)[1];
		if (method == 2) {
			byte[] u = user.getBytes(StandardCharsets.UTF_8);
			byte[] p = firewall.getPassword().getBytes(StandardCharsets.UTF_8);
			ByteArrayOutputStream login = new ByteArrayOutputStream();
			login.write(1);
			login.write(u.length);
			login.write(u);
			login.write(p.length);
			login.write(p);
			out.write(login.toByteArray());
			out.flush();
			if (readFully(in, 2)[1] != 0) {
				throw new ParseException("The SOCKS5 proxy refused the login of " + user + ".");
			}
		} else if (method != 0) {
			throw new ParseException("The SOCKS5 proxy accepts none of the offered authentication methods.");
		}
		byte[] host = targetHost.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream req = new ByteArrayOutputStream();
		req.write(new byte[] { 5, 1, 0, 3, (byte) host.length });
		req.write(host);
		req.write(new byte[] { (byte) (targetPort >> 8), (byte) targetPort });
		out.write(req.toByteArray());
		out.flush();
		byte[] reply = readFully(in, 4);
		if (reply[1] != 0) {
			throw new ParseException("The SOCKS5 proxy refused the connection (code " + reply[1] + ").");
		}
		readFully(in, (reply[3] == 1 ? 4 : reply[3] == 4 ? 16 : in.read()) + 2);
	}

	private static byte[] readFully(InputStream in, int n) throws IOException {
		byte[] b = in.readNBytes(n);
		if (b.length < n) {
			throw new EOFException("The proxy closed the connection.");
		}
		return b;
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = in.read()) != '\n') {
			if (c < 0) {
				throw new EOFException("The proxy closed the connection.");
			}
			if (c != '\r') {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}

	public void flush() throws ParseException {
		try {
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
			events.onNamedEvent("Disconnected", 0, "");
		}
	}

	private static void closeQuietly(Socket s) {
		try {
			s.close();
		} catch (IOException ignored) {
		}
	}
}
