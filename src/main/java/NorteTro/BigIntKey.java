package NorteTro;

import java.math.BigInteger;

/**
 * A private and public value pair, with the password applied to it.
 */
class BigIntKey {

	BigInteger privateValue, publicValue;
	String password;

	void applyPassword(String value) {
		password = value;
	}
}
