package NorteTro;

/**
 * Unchecked security/codec failure with a numeric code.
 */
public class SslException extends RuntimeException {

	private final int code;

	public SslException(int code, String message) {
		super(message);
		this.code = code;
	}

	public SslException(Throwable cause, String message) {
		super(message, cause);
		this.code = cause instanceof SslException ? ((SslException) cause).getCode() : 0;
	}

	public int getCode() {
		return code;
	}
}
