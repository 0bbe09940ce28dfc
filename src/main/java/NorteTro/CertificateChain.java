package NorteTro;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * A private key with its certificate chain (the key's own certificate first).
 */
public class CertificateChain {

	public PrivateKey key;
	public X509Certificate[] chain;

	public CertificateChain(PrivateKey key, X509Certificate[] chain) {
		this.key = key;
		this.chain = chain;
	}
}
