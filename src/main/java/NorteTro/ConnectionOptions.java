package NorteTro;

/**
 * What a session built by ConnectionFactory needs from its caller: the server it talks to
 * ("host:port", or empty for a local session) and the answers to its authentication,
 * fingerprint and event hooks.
 */
public abstract class ConnectionOptions {

	private final String server;

	public ConnectionOptions(String server) {
		this.server = server == null ? "" : server;
	}

	public String getServer() {
		return server;
	}

	public abstract boolean authenticate(byte[] data, String ip, String user, String password, boolean[] ssl);

	public abstract boolean verifyFingerprint(String fingerprint);

	public abstract void fireEvent(Event event, Object args, Object sender);
}
