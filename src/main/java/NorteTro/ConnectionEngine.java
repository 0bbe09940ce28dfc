package NorteTro;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

/**
 * A byte connection to the server at ServerName (host:port), opened within LoginTimeout seconds.
 * flush sends what the input stream holds; bytes received go to the output stream and to the
 * callback's onData. The settings are kept for the server, whose protocol the project does not
 * show (stubs/session-server stands in for it).
 */
public class ConnectionEngine {

	public boolean initializing;

	private final ConnectionListener callback;
	private boolean enabled;
	private String user = "";
	private String password = "";
	private String database = "";
	private String serverName = "";
	private int loginTimeout;
	private int maxRows;
	private int fetchSize;
	private int batchRows;
	private InputStream input;
	private OutputStream output;
	private Socket socket;
	private Thread reader;

	/** @param callback receives the events; @param owner the component the engine belongs to. */
	public ConnectionEngine(ConnectionListener callback, Object owner) {
		this.callback = callback;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isOpen() {
		return socket != null;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) throws ParseException {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) throws ParseException {
		this.password = password;
	}

	public int getLoginTimeout() {
		return loginTimeout;
	}

	public void setLoginTimeout(int loginTimeout) throws ParseException {
		this.loginTimeout = loginTimeout;
	}

	public String getDatabase() {
		return database;
	}

	public void setDatabase(String database) throws ParseException {
		this.database = database;
	}

	public int getMaxRows() {
		return maxRows;
	}

	public void setMaxRows(int maxRows) throws ParseException {
		this.maxRows = maxRows;
	}

	public int getFetchSize() {
		return fetchSize;
	}

	public void setFetchSize(int fetchSize) throws ParseException {
		this.fetchSize = fetchSize;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) throws ParseException {
		this.serverName = serverName;
	}

	public int getBatchRows() {
		return batchRows;
	}

	public void setBatchRows(int batchRows) throws ParseException {
		this.batchRows = batchRows;
	}

	public void setInputStream(InputStream input) throws ParseException {
		this.input = input;
	}

	public void setOutputStream(OutputStream output) throws ParseException {
		this.output = output;
	}

	/** A setting by name, ignoring case, as text. */
	public String getProperty(String name) throws ParseException {
		switch (name.toLowerCase()) {
		case "enabled":
			return String.valueOf(enabled);
		case "user":
			return user;
		case "password":
			return password;
		case "logintimeout":
			return String.valueOf(loginTimeout);
		case "database":
			return database;
		case "maxrows":
			return String.valueOf(maxRows);
		case "fetchsize":
			return String.valueOf(fetchSize);
		case "servername":
			return serverName;
		case "batchrows":
			return String.valueOf(batchRows);
		default:
			throw new ParseException("Unknown property: " + name);
		}
	}

	/** "host:port" as an address. */
	static InetSocketAddress parseAddress(String hostPort) throws ParseException {
		int colon = hostPort == null ? -1 : hostPort.lastIndexOf(':');
		try {
			return new InetSocketAddress(hostPort.substring(0, colon), Integer.parseInt(hostPort.substring(colon + 1)));
		} catch (RuntimeException e) {
			throw new ParseException("Not a host:port address: " + hostPort);
		}
	}

	public void connect() throws ParseException {
		shutdown();
		Socket s = new Socket();
		try {
			s.connect(parseAddress(serverName), loginTimeout * 1000);
		} catch (IOException e) {
			try {
				s.close();
			} catch (IOException ignored) {
			}
			throw new ParseException("Could not connect to " + serverName + ": " + Strings.getMessage(e));
		}
		socket = s;
		reader = new Thread(() -> receive(s), "ConnectionEngine " + serverName);
		reader.setDaemon(true);
		reader.start();
	}

	private void receive(Socket s) {
		byte[] buf = new byte[8192];
		try {
			InputStream in = s.getInputStream();
			for (int n; (n = in.read(buf)) > 0;) {
				byte[] data = Arrays.copyOf(buf, n);
				if (output != null) {
					output.write(data);
					output.flush();
				}
				callback.onData(0, n, 0, data);
			}
		} catch (IOException closed) {
		}
	}

	/** Sends the bytes of the input stream, up to its end. */
	public void flush() throws ParseException {
		if (socket == null) {
			throw new ParseException("The connection is not open.");
		}
		try {
			if (input != null) {
				socket.getOutputStream().write(input.readAllBytes());
			}
			socket.getOutputStream().flush();
		} catch (IOException e) {
			throw new ParseException(Strings.getMessage(e));
		}
	}

	/** A byte connection has nothing to undo. */
	public void rollback() throws ParseException {
	}

	/** Ends the sending side, takes what the server still sends (up to LoginTimeout), then closes. */
	public void close() throws ParseException {
		if (socket != null) {
			try {
				socket.shutdownOutput();
				reader.join(Math.max(loginTimeout, 1) * 1000L);
			} catch (IOException | InterruptedException ignored) {
			}
			shutdown();
		}
	}

	/** Closes at once. */
	public void shutdown() throws ParseException {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
			socket = null;
		}
	}
}
