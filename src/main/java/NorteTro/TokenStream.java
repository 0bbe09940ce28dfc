package NorteTro;

import java.util.ArrayList;
import java.util.List;

/**
 * The tokens of an SQL text: words, quoted names ("a", [a], `a`), 'strings' (with '' for a
 * quote), numbers and symbols, read in order; the parser leaves its SqlQuery here.
 */
class TokenStream {

	static final int END = 0, WORD = 1, NAME = 2, STRING = 3, NUMBER = 4, SYMBOL = 5;

	final String sql;
	private final List<Integer> kinds = new ArrayList<Integer>();
	private final List<String> texts = new ArrayList<String>();
	private int pos = 0;
	/** The ? parameters read so far. */
	int parameterCount = 0;
	/** The statement the parser built. */
	SqlQuery query;

	TokenStream(String sql) throws SqlException {
		this.sql = sql == null ? "" : sql;
		String s = this.sql;
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			int start = i;
			if (Character.isWhitespace(c)) {
				i++;
				continue;
			}
			if (Character.isLetter(c) || c == '_' || c == '@' || c == '#' || c == '$') {
				while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || "_@#$".indexOf(s.charAt(i)) >= 0)) {
					i++;
				}
				add(WORD, s.substring(start, i));
			} else if (Character.isDigit(c)) {
				while (i < s.length() && (Character.isDigit(s.charAt(i)) || (s.charAt(i) == '.' && i + 1 < s.length() && Character.isDigit(s.charAt(i + 1))))) {
					i++;
				}
				if (i < s.length() && (s.charAt(i) == 'e' || s.charAt(i) == 'E')) {
					i++;
					if (i < s.length() && (s.charAt(i) == '+' || s.charAt(i) == '-')) {
						i++;
					}
					while (i < s.length() && Character.isDigit(s.charAt(i))) {
						i++;
					}
				}
				add(NUMBER, s.substring(start, i));
			} else if (c == '\'' || c == '"' || c == '[' || c == '`') {
				char close = c == '[' ? ']' : c;
				StringBuilder sb = new StringBuilder();
				i++;
				while (true) {
					if (i >= s.length()) {
						SyntaxErrors.raise("sqlSyntaxException", "Syntax error: unterminated " + c + " at position " + start + ".");
					}
					char d = s.charAt(i++);
					if (d == close) {
						if (i < s.length() && s.charAt(i) == close && close != ']') {
							i++;
						} else {
							break;
						}
					}
					sb.append(d);
				}
				add(c == '\'' ? STRING : NAME, sb.toString());
			} else if ("<>!".indexOf(c) >= 0 && i + 1 < s.length() && (s.charAt(i + 1) == '=' || (c == '<' && s.charAt(i + 1) == '>'))) {
				i += 2;
				add(SYMBOL, s.substring(start, i));
			} else if ("(),.*=<>?;-+".indexOf(c) >= 0) {
				i++;
				add(SYMBOL, String.valueOf(c));
			} else {
				SyntaxErrors.raise("sqlSyntaxException", "Syntax error: unexpected character '" + c + "' at position " + start + ".");
			}
		}
	}

	private void add(int kind, String text) {
		kinds.add(kind);
		texts.add(text);
	}

	int kind() {
		return pos < kinds.size() ? kinds.get(pos) : END;
	}

	String text() {
		return pos < texts.size() ? texts.get(pos) : "";
	}

	String next() {
		return texts.get(pos++);
	}

	/** True when the current token is the keyword or symbol (keywords any case). */
	boolean is(String word) {
		return (kind() == WORD || kind() == SYMBOL) && text().equalsIgnoreCase(word);
	}

	/** Moves past the keyword or symbol when it is current. */
	boolean accept(String word) {
		if (is(word)) {
			pos++;
			return true;
		}
		return false;
	}

	void expect(String word) throws SqlException {
		if (!accept(word)) {
			fail(word);
		}
	}

	/** Raises a syntax error that names the current token. */
	void fail(String wanted) throws SqlException {
		String found = kind() == END ? "the end of the statement" : "'" + text() + "'";
		SyntaxErrors.raise("sqlSyntaxException", "Syntax error near " + found + (wanted == null ? "." : ": " + wanted + " expected."));
	}
}
