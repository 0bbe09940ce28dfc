package NorteTro;

import java.math.BigInteger;

/**
 * DSA key values p, q, g, y (may be null) and x, with the password it was read with.
 */
class DsaKey {

	BigInteger p, q, g, y, x;
	String password;

	void setPassword(String value) {
		password = value;
	}
}
