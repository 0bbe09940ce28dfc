package NorteTro;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A growable byte buffer that is also read as ASCII text (PEM).
 */
public class DataBuffer {

	private byte[] data = new byte[0];

	public void setBytes(byte[] value) {
		data = value == null ? new byte[0] : value.clone();
	}

	/** A fresh copy of the content; null when empty (an absent value). */
	public byte[] getBytes() {
		return data.length == 0 ? null : data.clone();
	}

	public int length() {
		return data.length;
	}

	public void clear() {
		data = new byte[0];
	}

	public void append(byte[] b, int off, int len) {
		byte[] n = Arrays.copyOf(data, data.length + len);
		System.arraycopy(b, off, n, data.length, len);
		data = n;
	}

	/** Takes the first n bytes off the front. */
	public byte[] take(int n) {
		byte[] head = Arrays.copyOf(data, n);
		data = Arrays.copyOfRange(data, n, data.length);
		return head;
	}

	public String asString() {
		return new String(data, StandardCharsets.ISO_8859_1);
	}

	public void setString(String s) {
		data = s.getBytes(StandardCharsets.ISO_8859_1);
	}

	public void trim() {
		setString(asString().trim());
	}

	public boolean startsWith(String prefix) {
		return asString().startsWith(prefix);
	}
}
