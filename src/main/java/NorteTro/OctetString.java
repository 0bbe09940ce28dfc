/*
 * An ASN.1 OCTET STRING element, marked by the universal tag 0x04.
 */
package NorteTro;

/**
 * OCTET STRING.
 */
class OctetString extends Asn1Object {

	OctetString() {
		tag = 0x04;
	}
}
