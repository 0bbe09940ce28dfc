package NorteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import org.junit.jupiter.api.Test;

class AsymmetricCipherTest {

	static byte[] unsigned(BigInteger v) {
		return CipherUtils.toUnsignedBytes(v);
	}

	@Test
	void rsaInteroperatesWithJdk() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		KeyPair kp = g.generateKeyPair();
		byte[] n = unsigned(((RSAPublicKey) kp.getPublic()).getModulus());
		byte[] e = unsigned(((RSAPublicKey) kp.getPublic()).getPublicExponent());
		byte[] d = unsigned(((RSAPrivateKey) kp.getPrivate()).getPrivateExponent());
		javax.crypto.Cipher jdk = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");

		byte[] ct = RsaCipher.encrypt("hello".getBytes(StandardCharsets.US_ASCII), n, e, false);
		assertEquals(128, ct.length);
		jdk.init(javax.crypto.Cipher.DECRYPT_MODE, kp.getPrivate());
		assertEquals("hello", new String(jdk.doFinal(ct), StandardCharsets.US_ASCII));

		jdk.init(javax.crypto.Cipher.ENCRYPT_MODE, kp.getPublic());
		assertEquals("hi", new String(RsaCipher.decrypt(jdk.doFinal("hi".getBytes(StandardCharsets.US_ASCII)), n, d), StandardCharsets.US_ASCII));

		byte[] m = { 1, 2, 3 };
		byte[] sig = RsaCipher.encrypt(m, n, d, true);
		assertArrayEquals(m, RsaCipher.decrypt(sig, n, e));
		byte[] block = new BigInteger(1, sig).modPow(new BigInteger(1, e), new BigInteger(1, n)).toByteArray();
		assertEquals(1, block[0]);
		assertEquals((byte) 0xFF, block[1]);

		ExceptionFormatter x = assertThrows(ExceptionFormatter.class, () -> RsaCipher.encrypt(new byte[118], n, e, false));
		assertEquals("Cannot apply RSA encryption: data is too long.", x.getMessage());
	}

	@Test
	void elGamalEncryptsAndKeysSurvivePem() throws Exception {
		ElGamalCipher c = new ElGamalCipher();
		ElGamalParameters p = c.getParameters(true);
		byte[] secret = "secret".getBytes(StandardCharsets.US_ASCII);
		byte[][] ct = c.encrypt(secret);
		assertArrayEquals(secret, c.decrypt(ct));

		ElGamalKeyPair k = new ElGamalKeyPair();
		k.loadParameters(p);
		String pem = k.encodePrivateKey();
		assertTrue(pem.startsWith("-----BEGIN ELGAMAL PRIVATE KEY-----"), pem);
		ElGamalKeyPair back = new ElGamalKeyPair();
		back.decodePrivateKey(pem);
		ElGamalParameters q = new ElGamalParameters();
		back.storeParameters(q);
		assertArrayEquals(p.p, q.p);
		assertArrayEquals(p.g, q.g);
		assertArrayEquals(p.y, q.y);
		assertArrayEquals(p.x, q.x);
		ElGamalCipher second = new ElGamalCipher();
		second.setParameters(q);
		assertArrayEquals(secret, second.decrypt(ct));

		ElGamalKeyPair pub = new ElGamalKeyPair();
		pub.decodePublicKey(back.encodePublicKey());
		assertTrue(pub.hasNoPrivateKey());
		ElGamalParameters r = new ElGamalParameters();
		pub.storeParameters(r);
		assertArrayEquals(p.y, r.y);
		ElGamalCipher third = new ElGamalCipher();
		third.setParameters(r);
		assertEquals("Cannot decrypt without a private key.", assertThrows(DigestException.class, () -> third.decrypt(ct)).getMessage());
		c.setParameters(r);
		assertNull(c.getParameters(true).x);
		assertEquals("Cannot decrypt without a private key.", assertThrows(DigestException.class, () -> c.decrypt(ct)).getMessage());

		CodecException bad = assertThrows(CodecException.class, () -> pub.decodePublicKey("-----BEGIN RSA PUBLIC KEY-----"));
		assertEquals(122, bad.getCode());
		assertEquals("Invalid ElGamal data.", assertThrows(DigestException.class, () -> c.decrypt(new byte[][] { ct[0] })).getMessage());
		assertEquals("Message too long.", assertThrows(DigestException.class, () -> c.encrypt(new byte[118])).getMessage());
	}

	@Test
	void elGamalKeysBuiltFromValuesEncodeAndClone() throws Exception {
		ElGamalCipher c = new ElGamalCipher();
		ElGamalParameters p = c.getParameters(true);
		byte[][] ct = c.encrypt(new byte[] { 7 });
		ElGamalKeyPair full = new ElGamalKeyPair(p.g, p.p, p.x, p.y);
		ElGamalKeyPair back = new ElGamalKeyPair();
		back.decodePrivateKey(full.encodePrivateKey());
		ElGamalParameters q = new ElGamalParameters();
		back.storeParameters(q);
		ElGamalCipher d = new ElGamalCipher();
		d.setParameters(q);
		assertArrayEquals(new byte[] { 7 }, d.decrypt(ct));

		ElGamalKeyPair priv = new ElGamalKeyPair(p.g, p.p, p.x);
		assertTrue(priv.encodePrivateKey().startsWith("-----BEGIN ELGAMAL PRIVATE KEY-----"));
		ElGamalKeyPair pub = new ElGamalKeyPair();
		pub.decodePublicKey(priv.encodePublicKey());
		pub.storeParameters(q);
		assertArrayEquals(p.p, q.p);
		assertNull(q.y);

		ElGamalKeyPair copy = (ElGamalKeyPair) full.clone();
		assertEquals(full.encodePrivateKey(), copy.encodePrivateKey());
		copy.setPrivateValue(null);
		assertTrue(copy.hasNoPrivateKey());
		assertFalse(full.hasNoPrivateKey());
	}
}
