/*
 * Encrypts and decrypts whole byte ranges. encrypt adds PKCS#5 padding when padding is 1, and
 * decrypt checks and strips it. Both call run, which walks the data block by block through the
 * subclass's processBlock on the shared block array. Each call restarts chaining from a copy of
 * iv, and keySet must be true first.
 */
package NorteTro;

import java.util.Arrays;

/**
 * A running block cipher: runs the mode (1 ECB, 2 CBC, 3 CFB, 4 OFB) and the padding (0 none,
 * 1 PKCS#5) around processBlock, which transforms the working block in place. ECB and CBC
 * transform the data block; CFB and OFB transform the feedback register.
 */
public abstract class CipherBase extends Cipher {

	protected int mode;
	protected int padding;
	protected int blockSize;
	protected int feedbackSize;
	protected byte[] iv;
	/** The working block that processBlock transforms. */
	protected byte[] block;
	protected boolean keySet, ivSet;

	protected CipherBase(byte[] iv, int blockSize, int feedbackSize, int mode, int padding) {
		this.iv = iv == null ? new byte[blockSize] : iv.clone();
		this.blockSize = blockSize;
		this.feedbackSize = feedbackSize;
		this.mode = mode;
		this.padding = padding;
		this.block = new byte[blockSize];
	}

	protected abstract void processBlock() throws Exception;

	@Override
	public byte[] encrypt(byte[] in, int off, int len) throws Exception {
		byte[] data = Arrays.copyOfRange(in, off, off + len);
		if (padding == 1) {
			// This always adds 1 to blockSize bytes: with blockSize 8, len 13 gives pad 3, and len
			// 16 gives a full block of eight 8s.
			int pad = blockSize - len % blockSize;
			data = Arrays.copyOf(data, len + pad);
			Arrays.fill(data, len, data.length, (byte) pad);
		}
		return run(data, true);
	}

	@Override
	public byte[] decrypt(byte[] in, int off, int len) throws Exception {
		byte[] out = run(Arrays.copyOfRange(in, off, off + len), false);
		if (padding != 1) return out;
		// An empty result gives 0, which the range check rejects; otherwise the last byte must
		// count 1 to blockSize bytes, each equal to it.
		int pad = out.length == 0 ? 0 : out[out.length - 1] & 0xFF;
		if (pad < 1 || pad > blockSize || pad > out.length) throw new InvalidKeyException("Invalid padding.");
		for (int i = out.length - pad; i < out.length; i++) {
			if (out[i] != (byte) pad) throw new InvalidKeyException("Invalid padding.");
		}
		return Arrays.copyOf(out, out.length - pad);
	}

	private byte[] run(byte[] data, boolean encrypting) throws Exception {
		if (!keySet) throw new InvalidKeyException("The cipher key is not set.");
		boolean stream = mode == 3 || mode == 4;
		if (!stream && data.length % blockSize != 0) throw new InvalidKeyException("Data is not a multiple of the block size.");
		byte[] register = iv.clone();
		byte[] out = new byte[data.length];
		for (int pos = 0; pos < data.length; pos += blockSize) {
			int n = Math.min(blockSize, data.length - pos);
			if (stream) {
				// The register is always run forward to make the key stream, so the same call
				// serves both directions.
				System.arraycopy(register, 0, block, 0, blockSize);
				processBlock();
				for (int i = 0; i < n; i++) out[pos + i] = (byte) (data[pos + i] ^ block[i]);
				// CFB feeds back the cipher text, OFB the cipher output.
				System.arraycopy(mode == 4 ? block : (encrypting ? out : data), mode == 4 ? 0 : pos, register, 0, mode == 4 ? blockSize : n);
				continue;
			}
			System.arraycopy(data, pos, block, 0, n);
			// CBC XORs the previous cipher block (at first the IV) before the transform when
			// encrypting and after it when decrypting; the register then takes that cipher block.
			if (mode == 2 && encrypting) for (int i = 0; i < n; i++) block[i] ^= register[i];
			processBlock();
			if (mode == 2 && !encrypting) for (int i = 0; i < n; i++) block[i] ^= register[i];
			System.arraycopy(block, 0, out, pos, n);
			if (mode == 2) System.arraycopy(encrypting ? out : data, pos, register, 0, n);
		}
		return out;
	}
}
