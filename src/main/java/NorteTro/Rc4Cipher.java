/*
 * Decrypts bytes with RC4 by initialising the JDK ARCFOUR cipher with the raw key in decrypt mode.
 */
package NorteTro;

import javax.crypto.spec.SecretKeySpec;

/**
 * RC4 through the JDK's ARCFOUR.
 */
class Rc4Cipher {

	static byte[] decrypt(byte[] data, byte[] key) throws Exception {
		javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("ARCFOUR");
		c.init(javax.crypto.Cipher.DECRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
		return c.doFinal(data);
	}
}
