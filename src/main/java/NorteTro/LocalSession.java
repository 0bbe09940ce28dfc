package NorteTro;

/**
 * A session served inside this process; refused when the options name a server.
 */
public abstract class LocalSession extends Session {

	public LocalSession(ConnectionOptions options, Object component) throws SessionException {
		if (options.getServer().length() > 0) {
			throw new SessionException("A local session cannot serve " + options.getServer() + ".");
		}
	}
}
