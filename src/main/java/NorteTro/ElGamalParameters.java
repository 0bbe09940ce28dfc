package NorteTro;

/**
 * ElGamal key values as unsigned big-endian bytes: modulus p, base g, public y, private x (may be null).
 */
public class ElGamalParameters {

	public byte[] p, g, y, x;
}
