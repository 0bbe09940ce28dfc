package NorteTro;

/**
 * The project's checked parse error, with a numeric code.
 */
public class ParseException extends Exception {

	private final int code;

	public ParseException(int code, String message) {
		super(message);
		this.code = code;
	}

	public ParseException(String message) {
		this(0, message);
	}

	public int getCode() {
		return code;
	}
}
