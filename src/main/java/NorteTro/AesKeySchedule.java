package NorteTro;

import javax.crypto.spec.SecretKeySpec;

/**
 * AES for AesBlockMode: the key words are kept as the schedule, and the JDK's AES transforms the
 * blocks.
 */
class AesKeySchedule {

	/** Stores the key's Nk words in both tables; returns the round count Nr = Nk + 6. */
	static int expandKey(byte[] key, int[] encWords, int[] decWords) {
		int nk = key.length / 4;
		for (int i = 0; i < nk; i++) {
			encWords[i] = decWords[i] = java.nio.ByteBuffer.wrap(key, 4 * i, 4).getInt();
		}
		return nk + 6;
	}

	static void encryptBlock(byte[] block, int[] words, int nRounds) throws Exception {
		transform(javax.crypto.Cipher.ENCRYPT_MODE, block, words, nRounds);
	}

	static void decryptBlock(byte[] block, int[] words, int nRounds) throws Exception {
		transform(javax.crypto.Cipher.DECRYPT_MODE, block, words, nRounds);
	}

	private static void transform(int op, byte[] block, int[] words, int nRounds) throws Exception {
		java.nio.ByteBuffer key = java.nio.ByteBuffer.allocate((nRounds - 6) * 4);
		for (int i = 0; i < nRounds - 6; i++) key.putInt(words[i]);
		javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/ECB/NoPadding");
		aes.init(op, new SecretKeySpec(key.array(), "AES"));
		aes.doFinal(block, 0, 16, block, 0);
	}
}
