package NorteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HexFormat;
import java.util.Random;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

class BlockCipherTest {

	static byte[] bytes(int n, int seed) {
		byte[] b = new byte[n];
		new Random(seed).nextBytes(b);
		return b;
	}

	static byte[] jdk(String transform, byte[] key, byte[] iv, byte[] in) throws Exception {
		javax.crypto.Cipher c = javax.crypto.Cipher.getInstance(transform);
		c.init(javax.crypto.Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		return c.doFinal(in);
	}

	@Test
	void aesCbcDecryptsJdkCipherText() throws Exception {
		byte[] iv = bytes(16, 2), plain = bytes(37, 3);
		for (int keyLen : new int[] { 16, 32 }) {
			byte[] key = bytes(keyLen, keyLen);
			byte[] ct = jdk("AES/CBC/PKCS5Padding", key, iv, plain);
			assertArrayEquals(plain, new AesBlockMode(key, iv, 2, 1).decrypt(ct, 0, ct.length));
			ct[ct.length - 1] ^= 1;
			assertThrows(InvalidKeyException.class, () -> new AesBlockMode(key, iv, 2, 1).decrypt(ct, 0, ct.length));
		}
	}

	@Test
	void aesCfbAndOfbMatchJdkBothWays() throws Exception {
		byte[] key = bytes(24, 4), iv = bytes(16, 5), plain = bytes(48, 6);
		String[] names = { null, null, null, "AES/CFB/NoPadding", "AES/OFB/NoPadding" };
		for (int mode = 3; mode <= 4; mode++) {
			byte[] ct = new AesBlockMode(key, iv, mode, 0).encrypt(plain, 0, 48);
			assertArrayEquals(jdk(names[mode], key, iv, plain), ct, names[mode]);
			assertArrayEquals(plain, new AesBlockMode(key, iv, mode, 0).decrypt(ct, 0, 48));
		}
	}

	@Test
	void cast128MatchesRfc2144() throws Exception {
		HexFormat hex = HexFormat.of().withUpperCase();
		byte[] plain = hex.parseHex("0123456789ABCDEF");
		String[][] vectors = { { "0123456712345678234567893456789A", "238B4FE5847E44B2" },
				{ "01234567123456782345", "EB6A711A2C02271B" }, { "0123456712", "7AC816D16E9B302E" } };
		for (String[] v : vectors) {
			byte[] ct = new KeyedBlockCipher(hex.parseHex(v[0]), new byte[8], 1, 0).encrypt(plain, 0, 8);
			assertEquals(v[1], hex.formatHex(ct));
		}
	}

	/** A cipher factory over KeyedBlockCipher in CFB mode, where its one-way transform runs both ways. */
	static class CastFactory extends BlockCipherBase {
		byte[] seenIv;

		CastFactory() {
			keySizes = new KeySizeRange[] { new KeySizeRange(128, 256, 64) };
		}

		public void initIv() {
			iv = bytes(8, 8);
		}

		public void initKey() {
			setKey(bytes(16, 9));
		}

		public Cipher newEncryptor(byte[] iv, byte[] key) {
			return new KeyedBlockCipher(key, iv, 3, 0);
		}

		public Cipher newDecryptor(byte[] iv, byte[] key) {
			seenIv = iv;
			return new KeyedBlockCipher(key, iv, 3, 0);
		}
	}

	@Test
	void keyedCipherRoundTripsThroughFactory() throws Exception {
		CastFactory f = new CastFactory();
		byte[] plain = bytes(29, 10);
		byte[] ct = f.getEncryptor().encrypt(plain, 0, plain.length);
		assertFalse(Arrays.equals(plain, ct));
		assertArrayEquals(plain, f.getDecryptor().decrypt(ct, 0, ct.length));

		f.setKeySize(192);
		InvalidKeyException e = assertThrows(InvalidKeyException.class, () -> f.setKeySize(100));
		assertEquals("Key size is not valid for this algorithm.", e.getMessage());
		f.setIv(new byte[8]);
		assertEquals(192, f.keySize);
		byte[] iv16 = bytes(16, 11);
		assertNotNull(f.init(bytes(16, 12), iv16));
		assertArrayEquals(iv16, f.seenIv);
	}
}
