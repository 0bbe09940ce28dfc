package NorteTro;

/**
 * Receives the certificates a key store lists.
 */
public interface CertificateListener {

	void onCertificate(byte[] pem, String subject, String issuer, String serial, boolean hasKey) throws Exception;
}
