package NorteTro;

/**
 * PKCS#12 PBE parameters: SEQUENCE {salt OCTET STRING, iterationCount INTEGER}.
 */
class PbeParameters extends Asn1Struct {

	OctetString salt = new OctetString();
	Asn1Integer iterationCount = new Asn1Integer();

	@Override
	Asn1Object[] members() {
		return new Asn1Object[] { salt, iterationCount };
	}
}
