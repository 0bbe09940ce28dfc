/*
 * Byte and string conversions. ISO-8859-1 maps each byte to one char and back, so bytesToString
 * and stringToBytes round-trip any byte array. transform gives MD5 or hex, and encode builds a
 * keyed SHA-256 hex string.
 */
package NorteTro;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/**
 * Byte and string helpers.
 */
public class ByteUtils {

	/** Splits on the literal separator, trimming each entry when asked. */
	public static String[] split(String s, String sep, boolean trim) {
		List<String> out = new ArrayList<String>();
		int start = 0, pos;
		// The separator is matched literally. For example, "a,,b" split on "," gives "a", "", "b",
		// and a trailing separator yields a trailing empty entry.
		while ((pos = s.indexOf(sep, start)) >= 0) {
			out.add(trim ? s.substring(start, pos).trim() : s.substring(start, pos));
			start = pos + sep.length();
		}
		// The text after the last separator is always added, so text without a separator comes
		// back as one entry.
		out.add(trim ? s.substring(start).trim() : s.substring(start));
		return out.toArray(new String[0]);
	}

	/** 6: MD5 digest; 8: lower-case hex as ASCII bytes. */
	public static byte[] transform(int code, byte[] in) {
		switch (code) {
		case 6:
			try {
				return MessageDigest.getInstance("MD5").digest(in);
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
		case 8:
			StringBuilder sb = new StringBuilder();
			for (byte b : in) {
				// Each byte is masked to 0..255 so that negatives print as two hex digits; for
				// example, -1 gives "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return stringToBytes(sb.toString());
		default:
			throw new IllegalArgumentException("Unknown transform: " + code);
		}
	}

	/** Big-endian, n bytes. */
	public static byte[] intToBytes(int v, int n) {
		byte[] out = new byte[n];
		// Fills from the last byte backward, shifting right by 8 each step; intToBytes(258, 2)
		// gives {0x01, 0x02}.
		for (int i = n - 1; i >= 0; i--, v >>>= 8) {
			out[i] = (byte) v;
		}
		return out;
	}

	public static String bytesToString(byte[] b) {
		return new String(b, StandardCharsets.ISO_8859_1);
	}

	public static String asString(byte[] b) {
		return bytesToString(b);
	}

	public static byte[] stringToBytes(String s) {
		return s.getBytes(StandardCharsets.ISO_8859_1);
	}

	public static boolean isAscii(String s) {
		// Null counts as ASCII; otherwise every UTF-16 char must be at most 127.
		return s == null || s.chars().allMatch(c -> c <= 127);
	}

	public static byte[] copy(byte[] b) {
		return b == null ? null : b.clone();
	}

	public static boolean equal(byte[] a, byte[] b) {
		return Arrays.equals(a, b);
	}

	public static byte[] toPem(byte[] der, String label) {
		// The MIME encoder breaks the Base64 text every 64 characters with a bare newline.
		String body = Base64.getMimeEncoder(64, new byte[] { '\n' }).encodeToString(der);
		return stringToBytes("-----BEGIN " + label + "-----\n" + body + "\n-----END " + label + "-----\n");
	}

	public static String toHexString(byte[] b, int off, int len) {
		return bytesToString(transform(8, Arrays.copyOfRange(b, off, off + len)));
	}

	public static String decodeString(byte[] b, String charset) {
		return new String(b, Charset.forName(charset));
	}

	/** A one-way encoding of s under the key id: lower-case hex of SHA-256 over the id and s. */
	public static String encode(int keyId, String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			// The key id goes in first as 4 big-endian bytes, then the UTF-8 text, and the digest
			// comes back as 64 lower-case hex characters.
			md.update(intToBytes(keyId, 4));
			return bytesToString(transform(8, md.digest(s.getBytes(StandardCharsets.UTF_8))));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
