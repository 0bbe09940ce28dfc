/*
 * Writes and reads an INTEGER as tag 0x02 around two's-complement big-endian content bytes.
 */
package NorteTro;

import java.math.BigInteger;

/**
 * An INTEGER field of a message.
 */
class IntField extends MessageBase {

	BigInteger value = BigInteger.ZERO;

	@Override
	public void writeTo(BitStream out) {
		// toByteArray keeps a sign byte where one is needed, so 128 gives 00 80 and stays
		// positive.
		out.write(0x02, value.toByteArray());
	}

	@Override
	public void readFrom(BitStream in) throws ExceptionFormatter {
		byte[] c = in.read(0x02, null);
		// Empty content is refused here with code 230, because a BigInteger cannot be built from
		// zero bytes.
		if (c.length == 0) throw new ExceptionFormatter(230, "Empty DER integer.");
		value = new BigInteger(c);
	}
}
