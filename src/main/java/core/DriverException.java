package core;

import java.sql.SQLException;

/**
 * An error of the driver's front door, given to the JDBC caller.
 */
public class DriverException extends SQLException {

	public DriverException(String message) {
		super(message);
	}
}
