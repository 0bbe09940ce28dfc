/*
 * Encodes an object identifier from its dotted text, and decodes the content back into that text
 * once a read finishes.
 */
package NorteTro;

/**
 * OBJECT IDENTIFIER, kept in dotted form.
 */
class Asn1Member extends Asn1Object {

	String id = "";

	Asn1Member() {
		tag = 0x06;
	}

	@Override
	public void encodeTo(EncodeBuffer out) throws SslException {
		out.append(Tlv.wrap(tag, Tlv.encodeOid(id)));
	}

	@Override
	int finishRead(byte[] b, int off) {
		id = Tlv.decodeOid(content);
		return super.finishRead(b, off);
	}
}
