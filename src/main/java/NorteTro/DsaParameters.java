package NorteTro;

/**
 * DSA domain parameters: SEQUENCE {p, q, g}.
 */
class DsaParameters extends Asn1Struct {

	Asn1Integer p = new Asn1Integer(), q = new Asn1Integer(), g = new Asn1Integer();

	@Override
	Asn1Object[] members() {
		return new Asn1Object[] { p, q, g };
	}
}
