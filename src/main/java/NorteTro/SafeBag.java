package NorteTro;

/**
 * PKCS#12 SafeBag: SEQUENCE {bagId, [0] EXPLICIT bagValue, SET OF BagAttribute OPTIONAL}; the
 * value is a CertBag or a ShroudedKeyBag by its id, else ANY.
 */
class SafeBag extends Asn1Struct {

	Asn1Member bagId = new Asn1Member();
	Asn1Explicit bagValue = new Asn1Explicit();
	Asn1List bagAttributes = new Asn1List(0x31) {
		@Override
		protected Asn1Object newElement() {
			return new BagAttribute();
		}
	};

	SafeBag() {
		bagAttributes.setRequired(false);
	}

	@Override
	Asn1Object[] members() {
		return new Asn1Object[] { bagId, bagValue, bagAttributes };
	}

	@Override
	protected void memberRead(Asn1Object member) {
		if (member != bagId) return;
		bagValue.inner = bagId.id.equals("1.2.840.113549.1.12.10.1.3") ? new CertBag()
				: bagId.id.equals("1.2.840.113549.1.12.10.1.2") ? new ShroudedKeyBag() : new Asn1Object();
	}
}
