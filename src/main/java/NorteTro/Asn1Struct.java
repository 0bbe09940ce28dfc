package NorteTro;

/**
 * A SEQUENCE of members in order; a member that is not required is absent when the content
 * ends or another tag comes.
 */
abstract class Asn1Struct extends Asn1Object {

	Asn1Struct() {
		tag = 0x30;
	}

	abstract Asn1Object[] members();

	/** Called after each member is read; lets a parent pick the class of what follows. */
	protected void memberRead(Asn1Object member) {
	}

	@Override
	public void encodeTo(EncodeBuffer out) throws SslException {
		EncodeBuffer b = new EncodeBuffer();
		for (Asn1Object m : members()) {
			if (m.isPresent()) m.encodeTo(b);
		}
		b.wrap(tag);
		out.append(b.toByteArray());
	}

	@Override
	protected int readContent(byte[] b, int off) {
		for (Asn1Object m : members()) {
			boolean atEnd = indefiniteLength ? byteAt(b, off) == 0 : off >= contentEnd;
			if (!m.isRequired() && (atEnd || (m.getClass() != Asn1Object.class && byteAt(b, off) != m.tag))) {
				m.setPresent(false);
				continue;
			}
			m.setPresent(true);
			off = m.readFrom(b, off);
			if (!m.done) return off;
			memberRead(m);
		}
		return finishRead(b, off);
	}
}
