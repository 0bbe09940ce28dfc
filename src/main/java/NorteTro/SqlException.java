package NorteTro;

/**
 * The project's checked SQL error: a code and a message, passed on unchanged by the JDBC layer.
 */
public class SqlException extends java.sql.SQLException {

	private final String code;

	public SqlException(String code, String message) {
		super(message);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
