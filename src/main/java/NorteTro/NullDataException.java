package NorteTro;

/**
 * Unchecked: a required data argument was null.
 */
public class NullDataException extends IllegalArgumentException {

	public NullDataException(String paramName) {
		super("Value cannot be null: " + paramName);
	}
}
