/*
 * Builds block ciphers that hand the work to javax.crypto. create maps "3des" to DESede and
 * upper-cases other names. Each Cipher it makes builds a JDK cipher per call from the current mode
 * and padding fields, so setMode and setPadding also change ciphers made earlier. Those setters
 * cast, so they accept only objects from create.
 */
package NorteTro;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Block ciphers by name ("3des", "rc2"), run by the JDK; modes as in CipherBase (1 ECB, 2 CBC,
 * 3 CFB, 4 OFB), padding 0 none or 1 PKCS#5.
 */
class CipherFactory {

	static final String[] MODES = { null, "ECB", "CBC", "CFB", "OFB" };

	/** A BlockCipherBase whose ciphers are the JDK's. */
	static class JdkBlockCipher extends BlockCipherBase {
		final String algorithm;
		/**
		 * Defaults are CBC with PKCS#5 padding.
		 */
		int mode = 2, padding = 1;

		JdkBlockCipher(String algorithm) {
			this.algorithm = algorithm;
		}

		public void initIv() {
			// Eight bytes is the block size of DES and RC2.
			iv = new byte[8];
			new SecureRandom().nextBytes(iv);
		}

		public void initKey() {
			// A three-key DESede key takes 24 random bytes; other names take 16.
			byte[] k = new byte[algorithm.equals("DESede") ? 24 : 16];
			new SecureRandom().nextBytes(k);
			setKey(k);
		}

		public Cipher newEncryptor(byte[] iv, byte[] key) {
			return cipher(iv, key);
		}

		public Cipher newDecryptor(byte[] iv, byte[] key) {
			return cipher(iv, key);
		}

		private Cipher cipher(byte[] iv, byte[] key) {
			return new Cipher() {
				public byte[] encrypt(byte[] in, int off, int len) throws Exception {
					return run(javax.crypto.Cipher.ENCRYPT_MODE, in, off, len);
				}

				public byte[] decrypt(byte[] in, int off, int len) throws Exception {
					return run(javax.crypto.Cipher.DECRYPT_MODE, in, off, len);
				}

				private byte[] run(int op, byte[] in, int off, int len) throws Exception {
					// Mode 2 with padding 1 on DESede gives "DESede/CBC/PKCS5Padding".
					javax.crypto.Cipher c = javax.crypto.Cipher.getInstance(algorithm + "/" + MODES[mode] + "/" + (padding == 1 ? "PKCS5Padding" : "NoPadding"));
					// A two-key 3DES key (16 bytes) is K1 K2 K1.
					byte[] k = key.length == 16 && algorithm.equals("DESede") ? Arrays.copyOf(key, 24) : key;
					// copyOf zero-fills bytes 16 to 23; this copies K1 over them.
					if (k != key) System.arraycopy(key, 0, k, 16, 8);
					SecretKeySpec spec = new SecretKeySpec(k, algorithm);
					// ECB takes no IV; RC2 also passes the effective key bits set through
					// setKeyLength.
					if (mode == 1) c.init(op, spec);
					else if (algorithm.equals("RC2")) c.init(op, spec, new RC2ParameterSpec(effectiveKeySize, iv));
					else c.init(op, spec, new IvParameterSpec(iv));
					return c.doFinal(in, off, len);
				}
			};
		}
	}

	static BlockCipherBase create(String name) {
		return new JdkBlockCipher(name.equals("3des") ? "DESede" : name.toUpperCase());
	}

	static void setMode(BlockCipherBase bc, int mode) {
		((JdkBlockCipher) bc).mode = mode;
	}

	static void setPadding(BlockCipherBase bc, int padding) {
		((JdkBlockCipher) bc).padding = padding;
	}

	/** RC2's effective key bits. */
	static void setKeyLength(BlockCipherBase bc, int bits) {
		bc.setEffectiveKeySize(bits);
	}
}
