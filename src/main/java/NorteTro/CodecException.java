/*
 * An unchecked exception that carries an integer code beside its message and optional cause;
 * getCode returns it unchanged.
 */
package NorteTro;

/**
 * Unchecked encoding/decoding failure with a numeric code.
 */
public class CodecException extends RuntimeException {

	private final int code;

	public CodecException(int code, String message) {
		super(message);
		this.code = code;
	}

	public CodecException(Throwable cause, int code, String message) {
		super(message, cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
