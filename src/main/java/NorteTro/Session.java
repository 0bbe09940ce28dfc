package NorteTro;

/**
 * A session built by ConnectionFactory, with the hooks its server calls.
 */
public abstract class Session {

	public abstract void onAuthenticate(byte[] data, String ip, String user, String password, boolean[] ssl);

	public abstract void onReauthenticate(byte[] data, String ip, String user, String password, boolean[] ssl);

	public abstract void onFingerprint(String fingerprint);

	public abstract void onEvent(Event event, Object args, Object sender);

	/** Ends the session. */
	public void close() {
	}
}
