package NorteTro;

import java.io.ByteArrayOutputStream;

/**
 * The one output buffer of the DER/BER encoders; wrap replaces the content by a tagged element.
 */
class EncodeBuffer extends ByteArrayOutputStream {

	void append(byte[] b) {
		write(b, 0, b.length);
	}

	@Override
	public void write(byte[] b) {
		write(b, 0, b.length);
	}

	void wrap(int tag) {
		byte[] element = Tlv.wrap(tag, toByteArray());
		reset();
		append(element);
	}

	void wrapInTag(int tag) {
		wrap(tag);
	}

	byte[] toBytes() {
		return toByteArray();
	}

	/** Appends the mode byte. */
	void writeMode(int mode) {
		write(mode);
	}
}
