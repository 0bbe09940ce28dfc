package NorteTro;

/**
 * Unchecked wrapper of a checked failure; the message is the cause's.
 */
public class ComponentRuntimeException extends RuntimeException {

	public ComponentRuntimeException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
