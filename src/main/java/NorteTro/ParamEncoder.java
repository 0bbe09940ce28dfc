package NorteTro;

/**
 * Encodes a value handed between actions as an input; the value travels unchanged.
 */
public class ParamEncoder {

	public static String encode(String s) {
		return s == null ? "" : s;
	}

	public static String decode(String s) {
		return s == null ? "" : s;
	}
}
