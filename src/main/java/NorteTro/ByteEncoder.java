package NorteTro;

/**
 * Byte encodings by code (8: lower-case hex as ASCII bytes), as in ByteUtils.transform.
 */
public class ByteEncoder {

	public static byte[] encode(byte[] b, int code) {
		return ByteUtils.transform(code, b);
	}
}
