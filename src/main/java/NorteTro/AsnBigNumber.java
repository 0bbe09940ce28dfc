/*
 * Holds an INTEGER of any size as a BigInteger, written as its two's-complement bytes.
 */
package NorteTro;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * INTEGER of any size.
 */
class AsnBigNumber extends AsnStructure {

	BigInteger value = BigInteger.ZERO;

	AsnBigNumber() {
		tag = 0x02;
	}

	@Override
	public void encode(AsnWriter out) {
		out.append(Tlv.wrap(tag, value.toByteArray()));
	}

	@Override
	protected int parseContents(byte[] buf, int offset) {
		// An empty or truncated content returns offset without calling parseEnd, so complete stays
		// false.
		if (contentEnd > buf.length || contentEnd == offset) return offset;
		value = new BigInteger(Arrays.copyOfRange(buf, offset, contentEnd));
		return parseEnd(buf, contentEnd);
	}
}
