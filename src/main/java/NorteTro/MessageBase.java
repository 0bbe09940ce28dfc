package NorteTro;

/**
 * A DER message over a BitStream. Both spellings are offered, encode/decode and writeTo/readFrom,
 * each defaulting to the other: a subclass overrides one pair. The header check uses tag, or
 * headerTag when tag is not set.
 */
abstract class MessageBase {

	int tag;
	int headerTag;

	public void encode(BitStream out) throws ExceptionFormatter {
		writeTo(out);
	}

	public void decode(BitStream in) throws ExceptionFormatter {
		readFrom(in);
	}

	public void writeTo(BitStream out) throws ExceptionFormatter {
		encode(out);
	}

	public void readFrom(BitStream in) throws ExceptionFormatter {
		decode(in);
	}

	/** Reads the header at the stream's position and narrows the stream to its content. */
	void readHeader(BitStream in) throws ExceptionFormatter {
		in.narrow(tag != 0 ? tag : headerTag);
	}

	void decodeHeader(BitStream in) throws ExceptionFormatter {
		readHeader(in);
	}
}
