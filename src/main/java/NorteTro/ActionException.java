package NorteTro;

/**
 * An action or operation failed.
 */
public class ActionException extends SqlException {

	public ActionException(String code, String message) {
		super(code, message);
	}
}
