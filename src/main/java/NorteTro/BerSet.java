/*
 * Decode requires the set's tag and a definite length that ends exactly at the buffer's end.
 */
package NorteTro;

import java.util.Vector;

/**
 * A SET of elements; decode reads them through the newElement factory.
 */
abstract class BerSet {

	protected int tag;
	Vector elements = new Vector();

	protected abstract BerElement newElement();

	public abstract void encode(BerWriter out) throws ParseException;

	public void decode(byte[] b) throws ParseException {
		int[] h = Tlv.header(b, 0);
		if (h == null || h[0] != tag || h[1] < 0 || h[2] + h[1] != b.length) throw new ParseException(223, "Invalid BER set.");
		elements.clear();
		// Each element's decode returns the next offset, and the loop stops once that offset
		// reaches the buffer length.
		for (int off = h[2]; off < b.length;) {
			BerElement e = newElement();
			off = e.decode(b, off);
			elements.add(e);
		}
	}
}
