package NorteTro;

/**
 * Checked failure of a digest or asymmetric cipher operation.
 */
public class DigestException extends Exception {

	public DigestException(String message) {
		super(message);
	}
}
