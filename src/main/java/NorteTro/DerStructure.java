package NorteTro;

import java.util.Arrays;

/**
 * A DER element of the message codecs. As a leaf it holds raw content (tag OCTET STRING unless
 * set); structures override writeTo and parseBlocks. decode is resumable: it returns the offset
 * reached, and valid tells whether the element was read whole.
 */
class DerStructure {

	/** Expected/output tag; 0 accepts any tag on decode. */
	int tag = 0x04;
	byte[] content = Constants.EMPTY_BYTES;
	boolean valid;
	private boolean present = true;
	private int start, contentEnd;

	public void writeTo(DerBuffer buffer) throws SslException {
		buffer.write(Tlv.wrap(tag, content));
	}

	protected int parseBlocks(byte[] bytes, int offset) {
		if (contentEnd > bytes.length) return start;
		content = Arrays.copyOfRange(bytes, offset, contentEnd);
		return finishDecode(bytes, contentEnd);
	}

	public int decode(byte[] bytes, int off) {
		valid = false;
		int[] h = Tlv.header(bytes, off);
		if (h == null || h[1] < 0 || (tag != 0 && h[0] != tag)) return off;
		start = off;
		contentEnd = off + h[2] + h[1];
		return parseBlocks(bytes, off + h[2]);
	}

	/** Valid when the offset reached is the end of the content. */
	int finishDecode(byte[] bytes, int offset) {
		valid = offset == contentEnd;
		return offset;
	}

	int peekTag(byte[] bytes, int off) {
		return off >= 0 && off < bytes.length ? bytes[off] & 0xFF : -1;
	}

	void setPresent(boolean value) {
		present = value;
	}

	boolean isPresent() {
		return present;
	}

	/** Retags the element (IMPLICIT). */
	void applyTag(int value) {
		tag = value;
	}
}
