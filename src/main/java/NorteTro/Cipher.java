package NorteTro;

/**
 * A configured cipher, as built by BlockCipherBase: encrypts or decrypts a byte range.
 */
public abstract class Cipher {

	public abstract byte[] encrypt(byte[] in, int off, int len) throws Exception;

	public abstract byte[] decrypt(byte[] in, int off, int len) throws Exception;
}
