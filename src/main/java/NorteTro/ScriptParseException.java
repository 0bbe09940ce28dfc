package NorteTro;

/**
 * A script element that cannot be built: a code, a message and the element at fault.
 */
public class ScriptParseException extends Exception {

	private final String code;

	private final ElementNode node;

	public ScriptParseException(String code, String message, ElementNode node) {
		super(message);
		this.code = code;
		this.node = node;
	}

	public String getCode() {
		return code;
	}

	public ElementNode getNode() {
		return node;
	}
}
