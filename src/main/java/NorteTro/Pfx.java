package NorteTro;

/**
 * PKCS#12 PFX: SEQUENCE {version, authSafe ContentInfo, macData OPTIONAL (kept, not checked)}.
 */
class Pfx extends Asn1Struct {

	Asn1Integer version = new Asn1Integer();
	ContentInfo authSafe = new ContentInfo();
	Asn1Object macData = new Asn1Object();

	Pfx() {
		macData.setRequired(false);
	}

	@Override
	Asn1Object[] members() {
		return new Asn1Object[] { version, authSafe, macData };
	}
}
