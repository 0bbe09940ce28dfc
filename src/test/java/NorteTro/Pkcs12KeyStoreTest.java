package NorteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Pkcs12KeyStoreTest {

	@TempDir
	Path dir;

	/** A store made by the JDK's keytool; legacy PBE unless told otherwise. */
	Path keytool(String name, String keyAlg, boolean legacy) throws Exception {
		Path p12 = dir.resolve(name);
		List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
				"-genkeypair", "-alias", "k", "-keyalg", keyAlg, "-keysize", "2048", "-dname", "CN=Test", "-validity", "30",
				"-storetype", "PKCS12", "-keystore", p12.toString(), "-storepass", "changeit"));
		if (legacy) cmd.add("-J-Dkeystore.pkcs12.legacy");
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		p.getInputStream().readAllBytes();
		assertEquals(0, p.waitFor());
		return p12;
	}

	static KeyStore jdk(Path p12) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(p12.toFile())) {
			ks.load(in, "changeit".toCharArray());
		}
		return ks;
	}

	static Pkcs12KeyStore open(byte[] data, int mode, String password) {
		Pkcs12KeyStore ks = new Pkcs12KeyStore();
		ks.loadKeyStore(mode, data, password);
		return ks;
	}

	/** Lists the store's certificates as "subject|issuer|hasKey". */
	static List<String> list(Pkcs12KeyStore ks) throws Exception {
		List<String> seen = new ArrayList<>();
		ks.listCertificates((pem, subject, issuer, serial, hasKey) -> {
			assertTrue(new String(pem).startsWith("-----BEGIN CERTIFICATE-----"));
			seen.add(subject + "|" + issuer + "|" + hasKey);
		});
		return seen;
	}

	@Test
	void opensKeytoolRsaStore() throws Exception {
		Path p12 = keytool("rsa.p12", "RSA", true);
		Pkcs12KeyStore ks = open(p12.toString().getBytes(), 2, "changeit");
		assertEquals(List.of("CN=Test|CN=Test|true"), list(ks));
		String id = ((CertificateEntry) ks.certificates.get(0)).localKeyId;
		KeyStore ref = jdk(p12);

		PrivateKey key = ks.getPrivateKey(id, null);
		assertArrayEquals(ref.getKey("k", "changeit".toCharArray()).getEncoded(), key.getEncoded());
		assertEquals(1, ks.getKeyType());
		assertEquals("k", ks.getKeyFriendlyName(id));
		String pem = ks.getPrivateKeyPem(id, null);
		assertTrue(pem.startsWith("-----BEGIN PRIVATE KEY-----"), pem);
		String body = pem.replaceAll("-----[A-Z ]+-----|\\s", "");
		assertEquals(key, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(body))));

		X509Certificate cert = (X509Certificate) ref.getCertificate("k");
		assertEquals(cert.getPublicKey(), ks.getPublicKey("Test", null));
		assertNull(ks.getPublicKey("x", null));
		assertNull(ks.getCertificate("x", null));
		assertTrue(ks.getCertificate("*", null).startsWith("-----BEGIN CERTIFICATE-----"));
		assertThrows(SslException.class, () -> ks.getPrivateKey("00", null));

		SslException e = assertThrows(SslException.class, () -> open(Files.readAllBytes(p12), 1, "wrong"));
		assertEquals("Cannot open certificate store: Invalid format or the specified password is not correct.", e.getMessage());
	}

	@Test
	void opensDsaStoreAndRefusesPbes2() throws Exception {
		Path p12 = keytool("dsa.p12", "DSA", true);
		Pkcs12KeyStore ks = open(Files.readAllBytes(p12), 1, "changeit");
		String id = ((CertificateEntry) ks.certificates.get(0)).localKeyId;
		assertEquals(2, ks.getKeyType());
		assertArrayEquals(jdk(p12).getKey("k", "changeit".toCharArray()).getEncoded(), ks.getPrivateKey(id, null).getEncoded());
		assertTrue(ks.getPrivateKeyPem(id, null).startsWith("-----BEGIN DSA PRIVATE KEY-----"));

		byte[] pbes2 = Files.readAllBytes(keytool("new.p12", "RSA", false));
		assertThrows(SslException.class, () -> open(pbes2, 1, "changeit"));
	}

	@Test
	void savesAStoreItReadsBack() throws Exception {
		KeyStore ref = jdk(keytool("src.p12", "RSA", true));
		CertificateChain chain = new CertificateChain((PrivateKey) ref.getKey("k", "changeit".toCharArray()),
				new X509Certificate[] { (X509Certificate) ref.getCertificate("k") });
		Pkcs12KeyStore ks = open(new byte[0], 1, "pw");
		ks.saveKeyStore(null, 1, 0, chain, null, null, null, 0, null);
		Pkcs12KeyStore back = open(ks.storeData, 1, "pw");
		assertEquals(List.of("CN=Test|CN=Test|true"), list(back));
		String id = ((CertificateEntry) back.certificates.get(0)).localKeyId;
		assertArrayEquals(chain.key.getEncoded(), back.getPrivateKey(id, null).getEncoded());
	}

	@Test
	void savesTheExtraCertificatesItIsGiven() throws Exception {
		KeyStore ref = jdk(keytool("src.p12", "RSA", true));
		CertificateChain chain = new CertificateChain((PrivateKey) ref.getKey("k", "changeit".toCharArray()),
				new X509Certificate[] { (X509Certificate) ref.getCertificate("k") });
		Vector<X509Certificate> certs = new Vector<>();
		certs.add((X509Certificate) jdk(keytool("a.p12", "RSA", true)).getCertificate("k"));
		certs.add((X509Certificate) jdk(keytool("b.p12", "DSA", true)).getCertificate("k"));
		Pkcs12KeyStore ks = open(new byte[0], 1, "pw");
		ks.saveKeyStore(null, 1, 0, chain, null, certs, null, 0, null);
		List<String> back = list(open(ks.storeData, 1, "pw"));
		assertEquals(3, back.size(), back.toString());
		assertEquals(1, back.stream().filter(c -> c.endsWith("|true")).count(), back.toString());
	}
}
