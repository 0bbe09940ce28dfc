package core;

/**
 * Wraps an opened session in a JDBC connection.
 */
public class ConnectionFactory {

	public static java.sql.Connection createConnection(DriverSession session) throws DriverException {
		if (!session.isOpened()) {
			throw new DriverException("The session has not been opened.");
		}
		return new Connection(session);
	}
}
