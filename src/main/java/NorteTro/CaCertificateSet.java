package NorteTro;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * Trusted CA certificates to store beside a key.
 */
public class CaCertificateSet {

	public List<X509Certificate> certificates = new ArrayList<X509Certificate>();
}
