package NorteTro;

import java.io.ByteArrayOutputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Vector;

/**
 * Writes a PKCS#12 file through the JDK's key store, with the legacy algorithms (3DES keys,
 * RC2-40 certificates, SHA-1 MAC) that Pkcs12KeyStore reads.
 */
class Pkcs12Builder {

	static byte[] build(String location, int fileMode, String password, int signatureAlgorithm, CertificateChain chain,
			CaCertificateSet caCerts, Vector certs, int macAlgorithm, String macDigest) throws Exception {
		char[] pw = (password == null ? "" : password).toCharArray();
		// The JDK picks the algorithms when a key is set and when the store is written.
		String old = System.getProperty("keystore.pkcs12.legacy");
		System.setProperty("keystore.pkcs12.legacy", "true");
		try {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(null, null);
			if (chain != null) ks.setKeyEntry("key", chain.key, pw, chain.chain);
			if (caCerts != null) {
				int n = 0;
				for (X509Certificate c : caCerts.certificates) ks.setCertificateEntry("ca" + n++, c);
			}
			if (certs != null) {
				int n = 0;
				for (Object c : certs) ks.setCertificateEntry("cert" + n++, (X509Certificate) c);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ks.store(out, pw);
			return out.toByteArray();
		} finally {
			if (old == null) System.clearProperty("keystore.pkcs12.legacy");
			else System.setProperty("keystore.pkcs12.legacy", old);
		}
	}
}
