package NorteTro;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-3 sponge digest of digestBits output bits; the JDK's SHA3 implementation does the work.
 */
public abstract class SpongeDigest extends DigestBase {

	/** Bytes absorbed per permutation (200 - 2 * digestBits / 8); kept for reference. */
	protected int rateBytes;
	private MessageDigest sponge;

	protected void init() throws DigestException {
		try {
			sponge = MessageDigest.getInstance("SHA3-" + digestBits);
		} catch (NoSuchAlgorithmException e) {
			throw new DigestException("Unsupported digest size: " + digestBits);
		}
	}

	@Override
	public void reset() {
		sponge.reset();
	}

	@Override
	protected void processBytes(byte[] data, int offset, int length) {
		if (data == null) throw new NullDataException("data");
		sponge.update(data, offset, length);
	}

	@Override
	protected byte[] finishDigest() {
		digestOutput = sponge.digest();
		return digestOutput;
	}

	protected void copyStateTo(SpongeDigest copy) throws CloneNotSupportedException {
		copy.sponge = (MessageDigest) sponge.clone();
	}
}
