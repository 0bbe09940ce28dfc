package NorteTro;

/**
 * Quotes identifiers with a format whose %s is the name, e.g. "\"%s\"".
 */
public class SqlIdentifierQuoter {

	private final String format;

	public SqlIdentifierQuoter(String format) {
		this.format = format;
	}

	public String quote(String name) {
		return String.format(format, name);
	}
}
