package NorteTro;

/**
 * A session command failed.
 */
public class SessionException extends Exception {

	public SessionException(String message) {
		super(message);
	}
}
