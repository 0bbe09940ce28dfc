package NorteTro;

/**
 * Base of the parsers: their encoding, the last error and configuration settings.
 */
public class ConnectionContext {

	protected static final byte[] emptyBytes = new byte[0];
	private String encoding = "utf-8";
	private Exception lastError = null;

	public ConnectionContext(Object source) {
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setLastError(Exception e) {
		lastError = e;
	}

	/** Answers or applies a setting; no setting is known here. */
	protected String config(ParseContext ctxt) throws ParseException {
		return "";
	}

	public void fireError(int code, String message) {
	}
}
