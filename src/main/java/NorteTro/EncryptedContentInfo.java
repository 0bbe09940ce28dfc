/*
 * Declares the three members in SEQUENCE order, with the encrypted content tagged as implicit
 * context-specific [0] and allowed to be absent.
 */
package NorteTro;

/**
 * PKCS#7 EncryptedContentInfo: SEQUENCE {contentType, contentEncryptionAlgorithm,
 * [0] IMPLICIT OCTET STRING encryptedContent OPTIONAL}.
 */
class EncryptedContentInfo extends Asn1Struct {

	Asn1Member contentType = new Asn1Member();
	ZipOutputFilter contentEncryptionAlgorithm = new ZipOutputFilter();
	OctetString encryptedContent = new OctetString();

	EncryptedContentInfo() {
		// 0x80 is the context-specific class with tag number 0, which takes the place of the OCTET
		// STRING tag as IMPLICIT tagging requires.
		encryptedContent.tag = 0x80;
		encryptedContent.setRequired(false);
	}

	@Override
	Asn1Object[] members() {
		return new Asn1Object[] { contentType, contentEncryptionAlgorithm, encryptedContent };
	}
}
