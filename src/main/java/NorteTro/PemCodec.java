package NorteTro;

import java.util.Arrays;
import java.util.Base64;

/**
 * PEM blocks and the length-prefixed values inside them (4-byte big-endian length, then the bytes).
 */
public class PemCodec {

	public static void writeValue(DataBuffer out, DataBuffer value) {
		out.append(ByteUtils.intToBytes(value.length(), 4), 0, 4);
		if (value.length() > 0) out.append(value.getBytes(), 0, value.length());
	}

	/** Takes the next value off the front of in. */
	public static void readValue(DataBuffer in, DataBuffer target) {
		int len = in.length() < 4 ? -1 : new java.math.BigInteger(1, in.take(4)).intValue();
		if (len < 0 || len > in.length()) throw new CodecException(122, "The specified key is invalid.");
		target.setBytes(in.take(len));
	}

	public static void encodePem(byte[] data, int len, String label, DataBuffer out) {
		byte[] pem = ByteUtils.toPem(Arrays.copyOf(data, len), label);
		out.append(pem, 0, pem.length);
	}

	/** The Base64 body of the block with that label; out is left empty when there is none. */
	public static void decodePem(String pem, String label, DataBuffer out) {
		String begin = "-----BEGIN " + label + "-----", end = "-----END " + label + "-----";
		int b = pem.indexOf(begin), e = pem.indexOf(end);
		out.clear();
		if (b < 0 || e < b) return;
		try {
			out.setBytes(Base64.getMimeDecoder().decode(pem.substring(b + begin.length(), e)));
		} catch (IllegalArgumentException ex) {
			throw new CodecException(122, "The specified key is invalid.");
		}
	}
}
