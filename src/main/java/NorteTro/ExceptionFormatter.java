package NorteTro;

/**
 * Checked I/O-level failure with a numeric code.
 */
public class ExceptionFormatter extends java.io.IOException {

	private final int code;

	public ExceptionFormatter(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
