/*
 * Lists the nine INTEGER fields of a PKCS#1 RSA private key, each starting as an empty
 * Asn1Integer.
 */
package NorteTro;

/**
 * PKCS#1 RSAPrivateKey (the version is read and dropped).
 */
class RsaPrivateKeyData extends Asn1Struct {

	Asn1Integer version = new Asn1Integer(), modulus = new Asn1Integer(), publicExponent = new Asn1Integer(),
			privateExponent = new Asn1Integer(), prime1 = new Asn1Integer(), prime2 = new Asn1Integer(),
			exponent1 = new Asn1Integer(), exponent2 = new Asn1Integer(), coefficient = new Asn1Integer();

	@Override
	Asn1Object[] members() {
		// The array follows the PKCS#1 field order, from version first to coefficient last.
		return new Asn1Object[] { version, modulus, publicExponent, privateExponent, prime1, prime2, exponent1, exponent2, coefficient };
	}
}
