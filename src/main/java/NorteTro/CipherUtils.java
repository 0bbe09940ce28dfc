package NorteTro;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Helpers of the asymmetric ciphers: unsigned byte forms, strength checks and random bytes.
 */
public class CipherUtils {

	private static final SecureRandom RANDOM = new SecureRandom();

	/** The value's unsigned big-endian bytes (no sign byte); null for null. */
	public static byte[] toUnsignedBytes(BigInteger value) {
		if (value == null) return null;
		byte[] b = value.toByteArray();
		return b.length > 1 && b[0] == 0 ? Arrays.copyOfRange(b, 1, b.length) : b;
	}

	public static boolean isValidStrength(KeySizeRange[] ranges, int bits) {
		for (KeySizeRange r : ranges) {
			if (bits >= r.getMinSize() && bits <= r.getMaxSize() && (bits - r.getMinSize()) % r.getSkipSize() == 0) return true;
		}
		return false;
	}

	public static void throwInvalidStrength(KeySizeRange[] ranges) throws DigestException {
		throw new DigestException("Invalid cipher strength; valid strengths (bits): " + Arrays.toString(ranges));
	}

	public static void fillRandom(byte[] b, int off, int len) {
		byte[] r = new byte[len];
		RANDOM.nextBytes(r);
		System.arraycopy(r, 0, b, off, len);
	}

	/** ceil(bits / 8) random bytes, the top byte masked so the value has at most bits bits. */
	public static byte[] generateRandom(int bits) {
		byte[] b = new byte[(bits + 7) / 8];
		RANDOM.nextBytes(b);
		if (bits % 8 != 0) b[0] &= (byte) ((1 << (bits % 8)) - 1);
		return b;
	}
}
