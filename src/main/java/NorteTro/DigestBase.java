package NorteTro;

/**
 * Base of the message digests: update feeds bytes to processBytes, digest pads, returns the
 * result and starts a new message.
 */
public abstract class DigestBase implements Cloneable {

	/** Output size in bits. */
	protected int digestBits;
	/** The last result. */
	protected byte[] digestOutput;

	public abstract void reset() throws DigestException;

	protected abstract void processBytes(byte[] data, int offset, int length);

	protected abstract byte[] finishDigest();

	public void update(byte[] data) {
		processBytes(data, 0, data == null ? 0 : data.length);
	}

	public void update(byte[] data, int offset, int length) {
		processBytes(data, offset, length);
	}

	public byte[] digest() throws DigestException {
		byte[] result = finishDigest();
		reset();
		return result;
	}
}
