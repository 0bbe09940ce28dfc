package NorteTro;

/**
 * A channel that carries a session's packets, supplied by the caller.
 */
public interface SessionChannel {

	int getChannelId();

	void write(short type, byte[] payload, int flags);
}
