package NorteTro;

/**
 * A certificate read from a key store, with its bag attributes.
 */
class CertificateEntry {

	CertificateData certificate;
	String localKeyId, friendlyName;
}
