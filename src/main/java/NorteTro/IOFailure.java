package NorteTro;

/**
 * Unchecked failure with a numeric code.
 */
public class IOFailure extends RuntimeException {

	private final int code;

	public IOFailure(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/** Alias of Strings.getMessage. */
	public static String describeError(Throwable t) {
		return Strings.getMessage(t);
	}
}
