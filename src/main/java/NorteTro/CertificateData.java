/*
 * Parses DER with the JDK's X.509 factory and keeps a copy of it; any failure becomes SslException
 * 270.
 */
package NorteTro;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * An X.509 certificate's DER and its JDK parse.
 */
class CertificateData {

	byte[] encoded;
	X509Certificate certificate;

	void decode(byte[] der) {
		try {
			certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
			// The copy is taken only after a successful parse, so a failure leaves encoded
			// unchanged.
			encoded = der.clone();
		} catch (Exception e) {
			throw new SslException(270, "Invalid certificate.");
		}
	}
}
