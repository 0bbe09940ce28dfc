package NorteTro;

/**
 * Unchecked wrapper of a ParseException raised by a connection's engine.
 */
public class ConnectionException extends ComponentRuntimeException {

	public ConnectionException(ParseException cause) {
		super(cause);
	}
}
