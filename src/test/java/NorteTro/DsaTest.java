/*
 * Exercises the DSA private key reader on the JDK's PKCS#8 encoding and on a hand-built
 * traditional sequence. It round-trips a JDK-made signature through DsaSignature parsing and
 * encoding, then has the JDK verify a signature rebuilt from r and s alone. Both malformed keys
 * must report error code 280.
 */
package NorteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DsaTest {

	/**
	 * Generated once and shared by both tests.
	 */
	static KeyPair pair;

	@BeforeAll
	static void makeKey() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("DSA");
		g.initialize(2048);
		pair = g.generateKeyPair();
	}

	static byte[] integer(BigInteger v) {
		// Tag 0x02 is the DER INTEGER tag. toByteArray gives the two's-complement bytes, with a
		// leading zero when the top bit is set.
		return Tlv.wrap(0x02, v.toByteArray());
	}

	@Test
	void readsPkcs8AndTraditionalKeys() throws Exception {
		DSAPrivateKey jdk = (DSAPrivateKey) pair.getPrivate();
		DsaPrivateKey k = new DsaPrivateKey(jdk.getEncoded(), "pw");
		assertEquals(jdk.getX(), k.x);
		assertEquals(jdk.getParams().getP(), k.p);
		assertEquals(jdk.getParams().getQ(), k.q);
		assertEquals(jdk.getParams().getG(), k.g);
		assertEquals("pw", k.password);

		BigInteger y = ((DSAPublicKey) pair.getPublic()).getY();
		EncodeBuffer seq = new EncodeBuffer();
		// Traditional layout: version 0, then p, q, g, y and x, wrapped in a SEQUENCE (tag 0x30).
		// Unlike PKCS#8 it carries y, which the reader then exposes.
		for (BigInteger v : new BigInteger[] { BigInteger.ZERO, k.p, k.q, k.g, y, k.x }) seq.append(integer(v));
		seq.wrap(0x30);
		DsaPrivateKey t = new DsaPrivateKey(seq.toByteArray(), null);
		assertEquals(y, t.y);
		assertEquals(jdk.getX(), t.x);

		SslException e = assertThrows(SslException.class, () -> new DsaPrivateKey(new byte[] { 1, 2, 3 }, "pw"));
		assertEquals(280, e.getCode());
		// Cut to 40 bytes, the encoding ends partway through its structure, and it must fail with
		// the same code as plain garbage.
		byte[] cut = Arrays.copyOf(jdk.getEncoded(), 40);
		assertEquals(280, assertThrows(SslException.class, () -> new DsaPrivateKey(cut, "pw")).getCode());
	}

	@Test
	void signatureRoundTripsAndVerifies() throws Exception {
		byte[] msg = "message".getBytes(StandardCharsets.US_ASCII);
		Signature s = Signature.getInstance("SHA256withDSA");
		s.initSign(pair.getPrivate());
		s.update(msg);
		byte[] sig = s.sign();

		DsaSignature d = new DsaSignature();
		// parse returns the offset after the signature, which from offset 0 equals the number of
		// bytes consumed.
		assertEquals(sig.length, d.parse(sig, 0));
		assertTrue(d.complete);
		AsnWriter w = new AsnWriter();
		d.encode(w);
		assertArrayEquals(sig, w.toByteArray());

		DsaSignature fresh = new DsaSignature();
		// A signature built from just r and s must still encode to bytes the JDK accepts.
		fresh.rValue.value = d.rValue.value;
		fresh.sValue.value = d.sValue.value;
		AsnWriter w2 = new AsnWriter();
		fresh.encode(w2);
		s.initVerify(pair.getPublic());
		s.update(msg);
		assertTrue(s.verify(w2.toByteArray()));

		DsaSignature cut = new DsaSignature();
		// One byte short, the parser stops early and marks the signature incomplete instead of
		// throwing.
		assertTrue(cut.parse(Arrays.copyOf(sig, sig.length - 1), 0) < sig.length);
		assertFalse(cut.complete);
	}
}
