package NorteTro;

import org.bouncycastle.crypto.engines.CAST5Engine;

/**
 * CAST-128 (RFC 2144) for KeyedBlockCipher: the key schedule yields 16 masking keys, 16 rotation
 * keys and the round count (12 for keys up to 80 bits, else 16); the S-boxes and round functions
 * are Bouncy Castle's.
 */
class BlockCipherCore extends CAST5Engine {

	static int expandKey(byte[] key, int[] maskingKeys, byte[] rotationKeys) {
		BlockCipherCore core = new BlockCipherCore();
		core.setKey(key);
		for (int i = 0; i < 16; i++) {
			maskingKeys[i] = core._Km[i + 1];
			rotationKeys[i] = (byte) core._Kr[i + 1];
		}
		return key.length <= 10 ? 12 : 16;
	}

	/** Encrypts the 8-byte block in place. */
	static void transformBlock(byte[] block, int[] maskingKeys, byte[] rotationKeys, int rounds) {
		BlockCipherCore core = new BlockCipherCore();
		int l = core.BytesTo32bits(block, 0), r = core.BytesTo32bits(block, 4);
		for (int i = 0; i < rounds; i++) {
			int f = i % 3 == 0 ? core.F1(r, maskingKeys[i], rotationKeys[i]) : i % 3 == 1 ? core.F2(r, maskingKeys[i], rotationKeys[i]) : core.F3(r, maskingKeys[i], rotationKeys[i]);
			int t = r;
			r = l ^ f;
			l = t;
		}
		core.Bits32ToBytes(r, block, 0);
		core.Bits32ToBytes(l, block, 4);
	}
}
