/*
 * Computes SHA-256 digests and HMACs through the JDK providers and returns raw bytes;
 * hmacWithTextKey turns a text key into UTF-8 bytes and passes it to hmac.
 */
package NorteTro;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * SHA-256 digests and HMACs, as raw bytes.
 */
public class Digests {

	public static byte[] sha256(byte[] data) throws GeneralSecurityException {
		return MessageDigest.getInstance("SHA-256").digest(data);
	}

	public static byte[] hmacWithTextKey(String key, String data, String alg) throws GeneralSecurityException {
		return hmac(key.getBytes(StandardCharsets.UTF_8), data, alg);
	}

	public static byte[] hmac(byte[] key, String data, String alg) throws GeneralSecurityException {
		// Builds the JCA name from a hyphenated algorithm name, so "SHA-256" gives "HmacSHA256";
		// the same name also serves as the key algorithm.
		String name = "Hmac" + alg.replace("-", "");
		Mac mac = Mac.getInstance(name);
		mac.init(new SecretKeySpec(key, name));
		// The data text is encoded as UTF-8 before it is authenticated.
		return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
	}
}
