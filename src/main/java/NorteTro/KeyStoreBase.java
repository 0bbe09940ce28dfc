/*
 * Holds the state shared by the key stores (password, loaded bytes, mode and the certificate
 * entries read) and leaves loading, key lookup and saving to subclasses. The helpers read subject,
 * issuer, serial and public key from the JDK X509Certificate held in a CertificateData, and take
 * the encoded form from its stored bytes.
 */
package NorteTro;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Vector;

/**
 * Base of the key stores: the loaded data and password, the certificates read, and the
 * certificate helpers (the JDK's X509Certificate does the parsing).
 */
public abstract class KeyStoreBase {

	protected String password;
	protected byte[] storeData;
	protected int storeMode;
	/** CertificateEntry items. */
	protected Vector certificates = new Vector();

	public abstract void loadKeyStore(int fileMode, byte[] data, String password);

	public abstract String getCertificate(String keyName, byte[] certBytes);

	public abstract int getKeyType();

	public abstract String getPrivateKeyPem(String keyName, String password);

	public abstract boolean hasKey(String keyName);

	public abstract String getKeyFriendlyName(String keyName);

	public abstract PrivateKey getPrivateKey(String keyName, String parameters);

	public abstract void listCertificates(CertificateListener listener) throws Exception;

	public abstract PublicKey getPublicKey(String keyName, byte[] certBytes);

	public abstract void setPassword(String password);

	public abstract void saveKeyStore(String location, int fileMode, int signatureAlgorithm, CertificateChain chain,
			CaCertificateSet caCerts, Vector certs, String keyName, int macAlgorithm, String macDigest);

	protected String getSubject(CertificateData c) {
		// getName returns the RFC 2253 form, such as "CN=a,O=b".
		return c.certificate.getSubjectX500Principal().getName();
	}

	protected String getIssuer(CertificateData c) {
		return c.certificate.getIssuerX500Principal().getName();
	}

	/** The serial number in hex. */
	protected String getSerial(CertificateData c) {
		// Lower-case hex with no leading zeros, so serial 255 gives "ff".
		return c.certificate.getSerialNumber().toString(16);
	}

	protected byte[] encodeCertificate(CertificateData c) {
		// Returns the stored array itself rather than a copy, so any change to it shows in the
		// entry.
		return c.encoded;
	}

	/** The certificate as PEM. */
	protected String certificateToString(CertificateData c) {
		// The PEM text is built from the stored encoded bytes under the CERTIFICATE label.
		return ByteUtils.asString(ByteUtils.toPem(c.encoded, "CERTIFICATE"));
	}

	protected PublicKey extractPublicKey(CertificateData c) {
		return c.certificate.getPublicKey();
	}
}
