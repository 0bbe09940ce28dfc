package NorteTro;

import org.bouncycastle.crypto.engines.CAST5Engine;

/**
 * CAST-128 (RFC 2144) for KeyedBlockCipher: the key schedule yields 16 masking keys, 16 rotation
 * keys and the round count (12 for keys up to 80 bits, else 16); the S-boxes and round functions
 * are Bouncy Castle's.
 */
class BlockCipherCore extends CAST5Engine {

	static int expandKey(byte[] key, int[] roundKeys, byte[] table) {
		BlockCipherCore core = new BlockCipherCore();
		core.setKey(key);
		for (int i = 0; i < 16; i++) {
			roundKeys[i] = core._Km[i + 1];
			table[i] = (byte) core._Kr[i + 1];
		}
		return key.length <= 10 ? 12 : 16;
	}

	/** Encrypts the 8-byte block in place. */
	static void transformBlock(byte[] block, int[] roundKeys, byte[] table, int rounds) {
		BlockCipherCore core = new BlockCipherCore();
		int l = core.BytesTo32bits(block, 0), r = core.BytesTo32bits(block, 4);
		for (int i = 0; i < rounds; i++) {
			int f = i % 3 == 0 ? core.F1(r, roundKeys[i], table[i]) : i % 3 == 1 ? core.F2(r, roundKeys[i], table[i]) : core.F3(r, roundKeys[i], table[i]);
			int t = r;
			r = l ^ f;
			l = t;
		}
		core.Bits32ToBytes(r, block, 0);
		core.Bits32ToBytes(l, block, 4);
	}
}
