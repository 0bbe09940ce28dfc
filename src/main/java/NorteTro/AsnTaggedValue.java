package NorteTro;

/**
 * A primitive value under its own tag (e.g. a context tag); a tag of 0 reads any tag.
 */
class AsnTaggedValue extends MessageBase {

	byte[] value = Constants.EMPTY_BYTES;

	void setTag(int newTag) {
		tag = newTag;
	}

	@Override
	public void encode(BitStream out) {
		out.write(tag, value);
	}

	@Override
	public void decode(BitStream in) throws ExceptionFormatter {
		int[] t = new int[1];
		value = in.read(tag, t);
		tag = t[0];
	}
}
