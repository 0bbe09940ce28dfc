package NorteTro;

import java.util.Vector;

/**
 * SEQUENCE OF / SET OF: the elements made by newElement; empty when the member is absent.
 */
class Asn1List extends Asn1Object {

	Vector elements = new Vector();

	Asn1List(int tag) {
		this.tag = tag;
	}

	/** A SET OF ANY unless overridden. */
	protected Asn1Object newElement() {
		return new Asn1Object();
	}

	int size() {
		return elements.size();
	}

	Asn1Object elementAt(int i) {
		return (Asn1Object) elements.get(i);
	}

	@Override
	public void encodeTo(EncodeBuffer out) throws SslException {
		EncodeBuffer b = new EncodeBuffer();
		for (int i = 0; i < size(); i++) elementAt(i).encodeTo(b);
		b.wrap(tag);
		out.append(b.toByteArray());
	}

	@Override
	protected int readContent(byte[] b, int off) {
		elements.clear();
		while (indefiniteLength ? byteAt(b, off) > 0 : off < contentEnd) {
			Asn1Object e = newElement();
			off = e.readFrom(b, off);
			if (!e.done) return off;
			elements.add(e);
		}
		return finishRead(b, off);
	}
}
