package NorteTro;

/**
 * A private key read from a key store (still encrypted), with its bag attributes.
 */
class KeyEntry {

	String localKeyId, friendlyName;
	ShroudedKeyBag keyBag;
}
