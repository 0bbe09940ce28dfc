package NorteTro;

/**
 * PKCS#12 SafeContents: SEQUENCE OF SafeBag.
 */
class SafeContents extends Asn1List {

	SafeContents() {
		super(0x30);
	}

	@Override
	protected Asn1Object newElement() {
		return new SafeBag();
	}
}
