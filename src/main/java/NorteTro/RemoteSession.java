package NorteTro;

import java.io.IOException;
import java.net.Socket;

/**
 * A session with the server the options name (host:port); the constructor connects to it and
 * throws when it cannot. The project does not show that server's protocol: stubs/session-server
 * stands in for it.
 */
public abstract class RemoteSession extends Session {

	private final Socket socket = new Socket();

	public RemoteSession(ConnectionOptions options, Object component) throws SessionException {
		try {
			socket.connect(ConnectionEngine.parseAddress(options.getServer()));
		} catch (IOException | ParseException e) {
			close();
			throw new SessionException("Could not reach " + options.getServer() + ": " + Strings.getMessage(e));
		}
	}

	@Override
	public void close() {
		try {
			socket.close();
		} catch (IOException ignored) {
		}
	}
}
