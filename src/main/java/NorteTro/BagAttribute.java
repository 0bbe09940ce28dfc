package NorteTro;

/**
 * PKCS#12 bag attribute: SEQUENCE {attrType, SET OF ANY attrValues}.
 */
class BagAttribute extends Asn1Struct {

	Asn1Member attrType = new Asn1Member();
	Asn1List attrValues = new Asn1List(0x31);

	@Override
	Asn1Object[] members() {
		return new Asn1Object[] { attrType, attrValues };
	}
}
