package NorteTro;

/**
 * PKCS#8 PrivateKeyInfo: SEQUENCE {version, privateKeyAlgorithm, privateKey OCTET STRING,
 * [0] attributes OPTIONAL (kept raw)}.
 */
class PrivateKeyInfo extends Asn1Struct {

	Asn1Integer version = new Asn1Integer();
	ZipOutputFilter privateKeyAlgorithm = new ZipOutputFilter();
	OctetString privateKey = new OctetString();
	Asn1Object attributes = new Asn1Object();

	PrivateKeyInfo() {
		attributes.setRequired(false);
		attributes.setPresent(false);
	}

	@Override
	Asn1Object[] members() {
		return new Asn1Object[] { version, privateKeyAlgorithm, privateKey, attributes };
	}
}
