package NorteTro;

import java.math.BigInteger;

/**
 * INTEGER: the raw content, and its value when it fits an int.
 */
class Asn1Integer extends Asn1Object {

	int value;

	Asn1Integer() {
		tag = 0x02;
	}

	/** Encodes the content, else the value. */
	@Override
	public void encodeTo(EncodeBuffer out) throws SslException {
		out.append(Tlv.wrap(tag, content != null ? content : BigInteger.valueOf(value).toByteArray()));
	}

	@Override
	int finishRead(byte[] b, int off) {
		value = new BigInteger(content).intValue();
		return super.finishRead(b, off);
	}
}
