/*
 * Copies len bytes starting at off into a new array.
 */
package NorteTro;

/**
 * Byte array helpers.
 */
public class ByteArrays {

	public static byte[] copyRange(byte[] src, int off, int len) {
		return java.util.Arrays.copyOfRange(src, off, off + len);
	}
}
