package NorteTro;

import java.util.Arrays;

/**
 * A DER byte stream for MessageBase: built by appending and wrapping (a built stream starts at
 * 0), or read element by element as a view over a byte array. Counts are also given in bits.
 */
class BitStream {

	private byte[] data;
	private int offset, length, pos;

	BitStream() {
		this(Constants.EMPTY_BYTES, 0, 0);
	}

	BitStream(byte[] data) {
		this(data, 0, data.length);
	}

	private BitStream(byte[] data, int offset, int length) {
		this.data = data;
		this.offset = pos = offset;
		this.length = length;
	}

	byte[] getData() {
		return data;
	}

	byte[] getBytes() {
		return data;
	}

	int getOffset() {
		return offset;
	}

	int getStart() {
		return offset;
	}

	int getLength() {
		return length;
	}

	int getEnd() {
		return offset + length;
	}

	int getBitCount() {
		return 8 * length;
	}

	byte[] toByteArray() {
		return Arrays.copyOfRange(data, offset, getEnd());
	}

	void append(byte[] b, int off, int len, int bitCount) {
		byte[] n = Arrays.copyOf(toByteArray(), length + len);
		System.arraycopy(b, off, n, length, len);
		data = n;
		offset = pos = 0;
		length = n.length;
	}

	/** Replaces the content by tag, length and content. */
	void wrap(int tag) {
		data = Tlv.wrap(tag, toByteArray());
		offset = pos = 0;
		length = data.length;
	}

	void wrapInTag(int tag) {
		wrap(tag);
	}

	/** Appends one element. */
	void write(int tag, byte[] content) {
		byte[] e = Tlv.wrap(tag, content);
		append(e, 0, e.length, 8 * e.length);
	}

	/** The header of the next element, which must lie inside the view. */
	private int[] next() throws ExceptionFormatter {
		int[] h = Tlv.header(data, pos);
		if (h == null || h[1] < 0 || pos + h[2] + h[1] > getEnd()) throw new ExceptionFormatter(230, "Invalid DER data.");
		return h;
	}

	/** The next element's content; tag 0 accepts any tag. Returns {tag} in tagOut when given. */
	byte[] read(int tag, int[] tagOut) throws ExceptionFormatter {
		int[] h = next();
		if (tag != 0 && h[0] != tag) throw new ExceptionFormatter(230, "Unexpected DER tag " + h[0] + ".");
		if (tagOut != null) tagOut[0] = h[0];
		byte[] c = Arrays.copyOfRange(data, pos + h[2], pos + h[2] + h[1]);
		pos += h[2] + h[1];
		return c;
	}

	/** A view over the next element; this stream moves past it. */
	BitStream openContent() throws ExceptionFormatter {
		int[] h = next();
		BitStream view = new BitStream(data, pos, h[2] + h[1]);
		pos += h[2] + h[1];
		return view;
	}

	/** Narrows this view to the content of the element at its position, checking the tag. */
	void narrow(int tag) throws ExceptionFormatter {
		int[] h = next();
		if (h[0] != tag) throw new ExceptionFormatter(230, "Unexpected DER tag " + h[0] + ".");
		offset = pos = pos + h[2];
		length = h[1];
	}

	/** A view over the rest; this stream does not move. */
	BitStream copy() {
		return new BitStream(data, pos, getEnd() - pos);
	}

	int remainingBits() {
		return 8 * (getEnd() - pos);
	}

	void finish() throws ExceptionFormatter {
		if (pos != getEnd()) throw new ExceptionFormatter(230, "Unexpected data after the DER content.");
	}
}
