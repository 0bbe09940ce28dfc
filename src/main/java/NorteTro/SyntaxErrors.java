package NorteTro;

/**
 * Raises the parser's syntax errors.
 */
class SyntaxErrors {

	static void raise(String code, String message) throws SqlException {
		throw new SqlException(code, message);
	}
}
