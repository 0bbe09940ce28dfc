package NorteTro;

/**
 * An element of a BerSet.
 */
abstract class BerElement {

	abstract void encode(BerWriter out) throws ParseException;

	/** Reads the element at off; returns the offset after it. */
	abstract int decode(byte[] b, int off) throws ParseException;
}
