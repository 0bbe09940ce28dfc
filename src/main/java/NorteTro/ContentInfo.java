package NorteTro;

/**
 * PKCS#7 ContentInfo: SEQUENCE {contentType, [0] EXPLICIT content}; the content is a
 * DataOctetString for id-data, EncryptedData for id-encryptedData, else ANY.
 */
class ContentInfo extends Asn1Struct {

	Asn1Member contentType = new Asn1Member();
	Asn1Explicit content = new Asn1Explicit();

	@Override
	Asn1Object[] members() {
		return new Asn1Object[] { contentType, content };
	}

	@Override
	protected void memberRead(Asn1Object member) {
		if (member != contentType) return;
		content.inner = contentType.id.equals("1.2.840.113549.1.7.1") ? new DataOctetString()
				: contentType.id.equals("1.2.840.113549.1.7.6") ? new EncryptedData() : new Asn1Object();
	}
}
