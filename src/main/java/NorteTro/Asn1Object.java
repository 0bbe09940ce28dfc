package NorteTro;

import java.util.Arrays;

/**
 * An ASN.1 element of the PKCS#12 structures. A plain Asn1Object is ANY: it reads an element of
 * any tag and keeps its raw content; a fresh one encodes as NULL. Subclasses give their tag and
 * members; every parse failure surfaces as SslException from decode.
 */
class Asn1Object {

	int tag = 0x05;
	byte[] content;
	boolean done, indefiniteLength;
	int headerLength, contentLength;
	/** Offset just after the content of a definite-length element being read. */
	protected int contentEnd;
	private boolean required = true, present = true;

	void setRequired(boolean value) {
		required = value;
	}

	boolean isRequired() {
		return required;
	}

	void setPresent(boolean value) {
		present = value;
	}

	boolean isPresent() {
		return present;
	}

	/** Tag, length and content. */
	public void encodeTo(EncodeBuffer out) throws SslException {
		out.append(Tlv.wrap(tag, content == null ? Constants.EMPTY_BYTES : content));
	}

	/** Reads the header at off, then the content; done is set when the element is whole. */
	int readFrom(byte[] b, int off) {
		int[] h = Tlv.header(b, off);
		if (h == null) return off;
		if (getClass() != Asn1Object.class && h[0] != tag) throw new SslException(270, "Unexpected ASN.1 tag " + h[0] + ".");
		tag = h[0];
		indefiniteLength = h[1] < 0;
		headerLength = h[2];
		contentLength = Math.max(h[1], 0);
		contentEnd = off + h[2] + contentLength;
		return readContent(b, off + h[2]);
	}

	/** Reads the content: a copy of the raw bytes. */
	protected int readContent(byte[] b, int off) {
		int end = indefiniteLength ? Tlv.skip(b, off - headerLength) - 2 : contentEnd;
		if (end < off || end > b.length) return off;
		content = Arrays.copyOfRange(b, off, end);
		return finishRead(b, end);
	}

	/** Consumes the end-of-contents pair when indefinite, sets done, returns the offset after the element. */
	int finishRead(byte[] b, int off) {
		if (indefiniteLength) {
			if (byteAt(b, off) != 0 || byteAt(b, off + 1) != 0) return off;
			off += 2;
		} else if (off != contentEnd) {
			throw new SslException(270, "Invalid ASN.1 length.");
		}
		done = true;
		return off;
	}

	/** Clears the parse state; the decoded values stay. */
	void reset() {
		done = false;
		indefiniteLength = false;
		headerLength = contentLength = contentEnd = 0;
	}

	int byteAt(byte[] b, int i) {
		return i >= 0 && i < b.length ? b[i] & 0xFF : -1;
	}

	void decode(byte[] b) {
		reset();
		try {
			readFrom(b, 0);
		} catch (SslException e) {
			throw e;
		} catch (RuntimeException e) {
			throw new SslException(270, "Invalid ASN.1 data.");
		}
		if (!done) throw new SslException(270, "Invalid ASN.1 data.");
	}

	byte[] getEncoded() {
		EncodeBuffer out = new EncodeBuffer();
		encodeTo(out);
		return out.toByteArray();
	}
}
