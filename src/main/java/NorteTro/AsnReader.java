/*
 * Walks nested DER with one cursor. openSequence narrows the end bound to a SEQUENCE's content,
 * and readContent, skipVersion and skipObjectId then take whole elements in order, each checked
 * against that bound.
 */
package NorteTro;

import java.util.Arrays;

/**
 * A cursor over DER elements; throws ParseException on malformed input.
 */
class AsnReader {

	private final byte[] data;
	private int pos, end, lastTag = -1;

	AsnReader(byte[] data) {
		this.data = data;
		end = data.length;
	}

	private int[] next() throws ParseException {
		int[] h = Tlv.header(data, pos);
		// Indefinite lengths (a negative h[1]) are rejected, and so are elements that reach past
		// the current end.
		if (h == null || h[1] < 0 || pos + h[2] + h[1] > end) throw new ParseException(280, "Invalid ASN.1 data.");
		lastTag = h[0];
		return h;
	}

	/** Enters the SEQUENCE that comes next. */
	void openSequence() throws ParseException {
		int[] h = next();
		if (h[0] != 0x30) throw new ParseException(280, "ASN.1 sequence expected.");
		pos += h[2];
		// From here end bounds only the sequence content, so hasMore turns false at its close.
		end = pos + h[1];
	}

	void skipVersion() throws ParseException {
		readContent();
		if (lastTag != 0x02) throw new ParseException(280, "ASN.1 version expected.");
	}

	void skipObjectId() throws ParseException {
		readContent();
		if (lastTag != 0x06) throw new ParseException(280, "ASN.1 object identifier expected.");
	}

	/** The next element's content; its tag becomes lastTag. */
	byte[] readContent() throws ParseException {
		int[] h = next();
		byte[] c = Arrays.copyOfRange(data, pos + h[2], pos + h[2] + h[1]);
		pos += h[2] + h[1];
		return c;
	}

	int lastTag() {
		return lastTag;
	}

	boolean hasMore() {
		return pos < end;
	}
}
