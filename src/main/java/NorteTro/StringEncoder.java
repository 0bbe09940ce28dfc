package NorteTro;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Name comparison and charset encoding.
 */
public class StringEncoder {

	public static boolean matches(String a, String b) {
		return a != null && a.equalsIgnoreCase(b);
	}

	public static byte[] encodeDefault(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	public static byte[] encode(String s, String charset) throws ExceptionFormatter {
		try {
			return s.getBytes(Charset.forName(charset));
		} catch (IllegalArgumentException e) {
			throw new ExceptionFormatter(199, "Unknown encoding: " + charset);
		}
	}
}
