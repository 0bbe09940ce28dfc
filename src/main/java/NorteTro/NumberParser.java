package NorteTro;

/**
 * Parses the numeric arguments of SQL functions.
 */
public class NumberParser {

	/** Parses the trimmed text into out[0]; false when it is not a number. */
	public static boolean tryParse(String s, double[] out) {
		try {
			out[0] = Double.parseDouble(s.trim());
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	public static void invalidArgument(String function, String value) throws ActionException {
		throw new ActionException(function, "Invalid argument: " + value + " is not a number.");
	}
}
