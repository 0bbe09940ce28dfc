/*
 * Lists version and then the encrypted content info as members, in the order of the SEQUENCE.
 */
package NorteTro;

/**
 * PKCS#7 EncryptedData: SEQUENCE {version, encryptedContentInfo}.
 */
class EncryptedData extends Asn1Struct {

	Asn1Integer version = new Asn1Integer();
	EncryptedContentInfo encryptedContentInfo = new EncryptedContentInfo();

	@Override
	Asn1Object[] members() {
		return new Asn1Object[] { version, encryptedContentInfo };
	}
}
