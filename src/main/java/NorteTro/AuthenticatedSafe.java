package NorteTro;

/**
 * PKCS#12 AuthenticatedSafe: SEQUENCE OF ContentInfo.
 */
class AuthenticatedSafe extends Asn1List {

	AuthenticatedSafe() {
		super(0x30);
	}

	@Override
	protected Asn1Object newElement() {
		return new ContentInfo();
	}
}
