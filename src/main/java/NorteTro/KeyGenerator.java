package NorteTro;

/**
 * Base of the key builders; keyId -1 means no key id is set.
 */
class KeyGenerator {

	int keyId = -1;
}
