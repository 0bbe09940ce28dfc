package NorteTro;

/**
 * Checked: a key, IV or key size does not suit the cipher.
 */
public class InvalidKeyException extends Exception {

	public InvalidKeyException(String message) {
		super(message);
	}
}
