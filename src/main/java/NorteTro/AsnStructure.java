package NorteTro;

/**
 * A resumable ASN.1 structure: parse reads the header, then the contents; complete tells whether
 * the content end was reached.
 */
abstract class AsnStructure {

	protected int tag;
	boolean complete;
	protected int contentEnd;

	public abstract void encode(AsnWriter out) throws ParseException;

	protected abstract int parseContents(byte[] buf, int offset);

	public int parse(byte[] buf, int offset) {
		complete = false;
		int[] h = Tlv.header(buf, offset);
		if (h == null || h[1] < 0 || h[0] != tag) return offset;
		contentEnd = offset + h[2] + h[1];
		return parseContents(buf, offset + h[2]);
	}

	protected int parseEnd(byte[] buf, int offset) {
		complete = offset == contentEnd && offset <= buf.length;
		return offset;
	}
}
