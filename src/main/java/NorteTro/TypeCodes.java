package NorteTro;

import java.util.Arrays;
import java.util.List;

/**
 * DynamoDB attribute type codes; a lower code is the more general column type, -1 is unknown.
 */
public class TypeCodes {

	private static final List<String> NAMES = Arrays.asList("BS", "B", "NS", "SS", "S", "L", "M", "N", "BOOL", "NULL");

	public static int codeFromName(String name) {
		return NAMES.indexOf(name);
	}

	public static String nameFromCode(int code) {
		return code < 0 || code >= NAMES.size() ? "UNKNOWN" : NAMES.get(code);
	}

	/** The lower known code; -1 only when both are unknown. */
	public static int minKnownCode(int a, int b) {
		return a == -1 ? b : b == -1 ? a : Math.min(a, b);
	}

	/** decimal for N, string otherwise. */
	public static String toSystemType(String upper) {
		return "N".equals(upper) ? "decimal" : "string";
	}
}
