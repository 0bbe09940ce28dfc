/*
 * encode nests the value elements in a SET after the OID inside a SEQUENCE. decode checks that
 * shape and keeps each SET member re-wrapped with its own tag, so encode can append it unchanged.
 */
package NorteTro;

import java.util.Arrays;
import java.util.Vector;

/**
 * A PKCS#12 attribute: SEQUENCE {OID, SET {values}}; each value is kept as an encoded element.
 */
class Pkcs12Attribute extends BerElement {

	String oid = "";
	Vector<byte[]> values = new Vector<byte[]>();

	@Override
	void encode(BerWriter out) {
		BerWriter set = new BerWriter();
		for (byte[] v : values) set.append(v);
		set.wrap(0x31);
		BerWriter seq = new BerWriter();
		seq.append(Tlv.wrap(0x06, Tlv.encodeOid(oid)));
		seq.append(set.toByteArray());
		seq.wrap(0x30);
		out.append(seq.toByteArray());
	}

	@Override
	int decode(byte[] b, int off) throws ParseException {
		int[] h = Tlv.header(b, off);
		// h is read as tag, content length and header size; a wrong tag, a negative length or
		// content past the buffer's end is rejected.
		if (h == null || h[0] != 0x30 || h[1] < 0 || off + h[2] + h[1] > b.length) throw new ParseException(223, "Invalid PKCS12 attribute.");
		AsnReader r = new AsnReader(Arrays.copyOfRange(b, off + h[2], off + h[2] + h[1]));
		byte[] id = r.readContent();
		if (r.lastTag() != 0x06) throw new ParseException(223, "Invalid PKCS12 attribute.");
		AsnReader set = new AsnReader(r.readContent());
		// Anything after the SET is rejected.
		if (r.lastTag() != 0x31 || r.hasMore()) throw new ParseException(223, "Invalid PKCS12 attribute.");
		oid = Tlv.decodeOid(id);
		values.clear();
		while (set.hasMore()) {
			byte[] c = set.readContent();
			values.add(Tlv.wrap(set.lastTag(), c));
		}
		// The offset just past the attribute, for reading the next element.
		return off + h[2] + h[1];
	}
}
