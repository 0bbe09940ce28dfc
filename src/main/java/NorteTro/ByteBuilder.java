package NorteTro;

/**
 * Collects bytes read in pieces.
 */
class ByteBuilder extends EncodeBuffer {

	void append(byte[] b, int off, int len) {
		write(b, off, len);
	}

	byte[] getBytes() {
		return toByteArray();
	}
}
