/*
 * Splits a setting at its first '=' into a trimmed name and value; with no '=' the value stays
 * null, marking a query. Example: " a = b=c" gives name "a", value "b=c".
 */
package NorteTro;

/**
 * A configuration request "Name" (a query) or "Name=value" (a set).
 */
public class ParseContext {

	private final String name;
	private final String value;

	public ParseContext(String setting) {
		int eq = setting.indexOf('=');
		name = eq < 0 ? setting.trim() : setting.substring(0, eq).trim();
		value = eq < 0 ? null : setting.substring(eq + 1).trim();
	}

	public boolean isName(String n) {
		return name.equalsIgnoreCase(n);
	}

	public boolean isQuery() {
		return value == null;
	}

	public boolean getBoolean() {
		return Strings.toBoolean(value, false);
	}
}
