package NorteTro;

/**
 * Base of the ElGamal-style asymmetric ciphers: strength in bits, its valid ranges, and the
 * block operations.
 */
public abstract class AsymmetricBlockCipher {

	protected KeySizeRange[] strengthRanges;
	protected int strength;

	public abstract byte[] decrypt(byte[][] cipherData) throws DigestException;

	public abstract byte[][] encrypt(byte[] plainData) throws DigestException;

	public abstract ElGamalParameters getParameters(boolean exportPrivate) throws DigestException;

	public abstract void setParameters(ElGamalParameters parameters) throws DigestException;
}
