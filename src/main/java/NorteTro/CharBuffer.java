/*
 * Wraps a StringBuilder. clear sets its length to zero so the buffer can be reused, and append
 * returns this for chaining.
 */
package NorteTro;

/**
 * A growable buffer of characters that can be cleared.
 */
public class CharBuffer {

	private final StringBuilder sb;

	public CharBuffer() {
		sb = new StringBuilder();
	}

	public CharBuffer(int capacity) {
		sb = new StringBuilder(capacity);
	}

	public CharBuffer append(char ch) {
		sb.append(ch);
		return this;
	}

	public int length() {
		return sb.length();
	}

	public void clear() {
		sb.setLength(0);
	}

	/**
	 * start is inclusive and end exclusive, as in StringBuilder.substring.
	 */
	public String substring(int start, int end) {
		return sb.substring(start, end);
	}

	@Override
	public String toString() {
		return sb.toString();
	}
}
