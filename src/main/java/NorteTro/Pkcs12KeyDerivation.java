package NorteTro;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * The PKCS#12 key derivation (RFC 7292 appendix B.2): keys (ID 1) and IVs (ID 2) from a
 * password, a salt and an iteration count.
 */
class Pkcs12KeyDerivation {

	private byte[] salt = new byte[0];
	private String hashAlgorithm = "SHA1";
	private byte[] password = new byte[2];

	void setSalt(byte[] value) {
		salt = value.clone();
	}

	void setHashAlgorithm(String name) {
		hashAlgorithm = name;
	}

	/** The password as a BMPString with two trailing zero bytes; null is taken as "". */
	void setPassword(String value) {
		byte[] b = (value == null ? "" : value).getBytes(StandardCharsets.UTF_16BE);
		password = Arrays.copyOf(b, b.length + 2);
	}

	byte[] deriveKey(int iterations, int n) throws Exception {
		return derive(1, iterations, n);
	}

	byte[] deriveIv(int iterations, int n) throws Exception {
		return derive(2, iterations, n);
	}

	private byte[] derive(int id, int iterations, int n) throws Exception {
		MessageDigest md = MessageDigest.getInstance(hashAlgorithm.equals("SHA1") ? "SHA-1" : hashAlgorithm);
		int u = md.getDigestLength(), v = 64;
		byte[] d = new byte[v];
		Arrays.fill(d, (byte) id);
		byte[] s = repeat(salt, v), p = repeat(password, v);
		byte[] i = new byte[s.length + p.length];
		System.arraycopy(s, 0, i, 0, s.length);
		System.arraycopy(p, 0, i, s.length, p.length);
		byte[] out = new byte[n];
		for (int pos = 0; pos < n; pos += u) {
			md.update(d);
			byte[] a = md.digest(i);
			for (int r = 1; r < iterations; r++) a = md.digest(a);
			System.arraycopy(a, 0, out, pos, Math.min(u, n - pos));
			// I_j = (I_j + B + 1) mod 2^(8v), B being A repeated to v bytes.
			BigInteger bPlusOne = new BigInteger(1, repeat(a, v)).add(BigInteger.ONE);
			for (int j = 0; j < i.length; j += v) {
				byte[] sum = new BigInteger(1, Arrays.copyOfRange(i, j, j + v)).add(bPlusOne).toByteArray();
				int len = Math.min(sum.length, v);
				Arrays.fill(i, j, j + v, (byte) 0);
				System.arraycopy(sum, sum.length - len, i, j + v - len, len);
			}
		}
		return out;
	}

	/** Copies of b filling v * ceil(b.length / v) bytes (none for an empty b). */
	private static byte[] repeat(byte[] b, int v) {
		byte[] out = new byte[v * ((b.length + v - 1) / v)];
		for (int k = 0; k < out.length; k++) out[k] = b[k % b.length];
		return out;
	}
}
