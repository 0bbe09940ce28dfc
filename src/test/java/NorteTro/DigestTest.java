/*
 * Checks the two hand-written digests against the JDK's MessageDigest. It first checks a known
 * vector, then every input length from 0 to 300 split over two updates, with a clone taken midway
 * that must finish with the same digest. One digest object is reused across all lengths, so the
 * loop also depends on digest() leaving the object ready for a new message.
 */
package NorteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Random;

import org.junit.jupiter.api.Test;

class DigestTest {

	static final byte[] ABC = "abc".getBytes(StandardCharsets.US_ASCII);

	/** Every length 0..300, fed in two pieces; a clone taken after the first piece finishes alike. */
	static void matchesJdk(DigestBase d, String jdkName) throws Exception {
		// Seed 7 keeps the data the same on every run. 300 bytes spans several 64-byte SHA-256
		// blocks and more than two 136-byte SHA3-256 rate blocks.
		byte[] data = new byte[300];
		new Random(7).nextBytes(data);
		for (int n = 0; n <= 300; n++) {
			// For n = 7 the first update takes bytes 0..2 and the second takes bytes 3..6, so the
			// split point passes through every offset inside a block.
			d.update(data, 0, n / 2);
			DigestBase copy = (DigestBase) d.getClass().getMethod("clone").invoke(d);
			d.update(data, n / 2, n - n / 2);
			copy.update(data, n / 2, n - n / 2);
			MessageDigest jdk = MessageDigest.getInstance(jdkName);
			jdk.update(data, 0, n);
			byte[] want = jdk.digest();
			assertArrayEquals(want, d.digest(), "length " + n);
			assertArrayEquals(want, copy.digest(), "clone, length " + n);
		}
	}

	@Test
	void sha256MatchesJdk() throws Exception {
		Sha256Digest d = new Sha256Digest();
		d.update(ABC);
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", HexFormat.of().formatHex(d.digest()));
		matchesJdk(d, "SHA-256");
	}

	@Test
	void sha3MatchesJdk() throws Exception {
		Sha3_256Digest d = new Sha3_256Digest();
		// No update has happened yet, so this is the digest of the empty input.
		assertEquals("a7ffc6f8bf1ed76651c14756a061d662f580ff4de43b49fa82d80a4b80f8434a", HexFormat.of().formatHex(d.digest()));
		d.update(ABC);
		assertEquals("3a985da74fe225b2045c172d6bd390bd855f086e3e9d525b46bfe24511431532", HexFormat.of().formatHex(d.digest()));
		matchesJdk(d, "SHA3-256");
	}

	@Test
	void nullInputIsRefused() {
		// The null array is refused even though the length asks for a byte.
		assertThrows(NullDataException.class, () -> new Sha256Digest().update(null, 0, 1));
		assertThrows(NullDataException.class, () -> new Sha3_256Digest().update(null, 0, 1));
	}
}
