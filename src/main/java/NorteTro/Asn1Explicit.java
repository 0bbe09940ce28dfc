package NorteTro;

/**
 * [n] EXPLICIT wrapper; the parent sets inner's class from what it read before.
 */
class Asn1Explicit extends Asn1Object {

	Asn1Object inner = new Asn1Object();

	Asn1Explicit() {
		tag = 0xA0;
	}

	@Override
	public void encodeTo(EncodeBuffer out) throws SslException {
		out.append(Tlv.wrap(tag, inner.getEncoded()));
	}

	@Override
	protected int readContent(byte[] b, int off) {
		off = inner.readFrom(b, off);
		return inner.done ? finishRead(b, off) : off;
	}
}
