package NorteTro;

/**
 * Reads length-prefixed values (4-byte big-endian length, then the bytes), as PemCodec writes them.
 */
class KeyReader {

	private final DataBuffer data = new DataBuffer();

	KeyReader(byte[] bytes) {
		data.setBytes(bytes);
	}

	/** The next value; CodecException when the bytes end first. */
	byte[] readBytes() {
		DataBuffer value = new DataBuffer();
		PemCodec.readValue(data, value);
		return value.length() == 0 ? Constants.EMPTY_BYTES : value.getBytes();
	}
}
