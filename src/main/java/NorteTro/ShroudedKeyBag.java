package NorteTro;

/**
 * PKCS#12 pkcs8ShroudedKeyBag: SEQUENCE {encryptionAlgorithm, encryptedData OCTET STRING}.
 */
class ShroudedKeyBag extends Asn1Struct {

	ZipOutputFilter encryptionAlgorithm = new ZipOutputFilter();
	OctetString encryptedData = new OctetString();

	@Override
	Asn1Object[] members() {
		return new Asn1Object[] { encryptionAlgorithm, encryptedData };
	}
}
