package NorteTro;

/**
 * PKCS#12 CertBag: SEQUENCE {certId, [0] EXPLICIT certValue}; an X.509 certificate is an OCTET STRING.
 */
class CertBag extends Asn1Struct {

	Asn1Member certId = new Asn1Member();
	Asn1Explicit certValue = new Asn1Explicit();

	@Override
	Asn1Object[] members() {
		return new Asn1Object[] { certId, certValue };
	}

	@Override
	protected void memberRead(Asn1Object member) {
		if (member == certId) certValue.inner = certId.id.equals("1.2.840.113549.1.9.22.1") ? new OctetString() : new Asn1Object();
	}
}
