package NorteTro;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.util.Vector;

/**
 * Represents a cryptographic keystore containing private keys and their associated certificate chains.
 */
public class Pkcs12KeyStore extends KeyStoreBase {
	private Vector keyEntries = new Vector();

	/*
	 * Constructor
	 */

	protected Pkcs12KeyStore() {
	}

	/*
	 * Public Methods
	 */

	/**
	 * Loads a keystore using the supplied data.
	 * 
	 * @param fileMode
	 *            2 if data holds the name of the keystore file, otherwise data holds the keystore's content.
	 * @param data
	 *            File name or content of the keystore.
	 * @param password
	 *            Password required to decrypt the keystore's content.
	 */
	@Override
	public void loadKeyStore(int fileMode, byte[] data, String password) {
		this.password = password;
		storeData = ByteUtils.copy(data);

		this.storeMode = fileMode;
		if (fileMode == 2) {
			File ff = new File(ByteUtils.asString(data));
			if (!ff.exists()) {
				return;
			}
			
			ByteBuilder sb = new ByteBuilder();
			byte[] buf = new byte[65536];
			int len;

			try (FileInputStream fis = new FileInputStream(ff)) {
				while ((len = fis.read(buf)) > 0) {
					sb.append(buf, 0, len);
				}
			} catch (Exception e) {
				throw new SslException(305, "Could not read file (" + ff.getName()
						+ ").");
			}

			data = sb.getBytes();
		} else if (data.length == 0) {
			return;
		}

		try {
			parseContents(data);
		} catch (SslException e) {
			throw new SslException(e, "Cannot open certificate store: Invalid format or the specified password is not correct.");
		}
	}

	/**
	 * Returns the certificate associated with the specified key.
	 * 
	 * @param keyName
	 *            Name of a private key.
	 * @param certBytes
	 *            Encoded certificate to match.
	 * @return Certificate.
	 */
	@Override
	public String getCertificate(String keyName, byte[] certBytes) {
		CertificateEntry found = null;
		for (int i = 0; i < certificates.size(); i++) {
			CertificateEntry ki = (CertificateEntry) certificates.get(i);
			if (keyName.equals("*")) {
				found = ki;
			} else if (getSubject(ki.certificate).indexOf(keyName) > -1) {
				// Match found.
				found = ki;
			}

			if (ByteUtils.equal(certBytes, encodeCertificate(ki.certificate))) {
				found = ki;
			}
		}

		return found == null ? null : certificateToString(found.certificate);
	}

	/**
	 * Returns the type of the first private key in this keystore.
	 * 
	 * @return 1 for RSA, 2 for DSA, -1 otherwise.
	 */
	@Override
	public int getKeyType() {
		if (keyEntries.size() > 0) {
			KeyEntry key = (KeyEntry) keyEntries.get(0);
			ShroudedKeyBag keyInfo = null;
			String oid = "";
			Asn1Object asn1Params = null;
			byte[] keyBytes = null;

			keyInfo = key.keyBag;
			oid = keyInfo.encryptionAlgorithm.algorithm.id;
			asn1Params = keyInfo.encryptionAlgorithm.parameters;

			keyBytes = decryptSafeBag(keyInfo.encryptedData.content, oid, asn1Params);

			PrivateKeyInfo pk = new PrivateKeyInfo();
			pk.decode(keyBytes);

			keyAlgorithm = pk.privateKeyAlgorithm.algorithm.id;

			if (keyAlgorithm.equals("1.2.840.113549.1.1.1")) {
				return 1;
			} else if (keyAlgorithm.equals("1.2.840.10040.4.1")) {
				return 2;
			}
		}

		return -1;
	}

	@Override
	public String getPrivateKeyPem(String keyName, String password) {
		KeyEntry k = findEntry(keyName);
		if (k == null) {
			throw new SslException(289, "Unable to parse private key");
		}

		try {
			byte[] keyBytes = encodeKeyBytes(k.keyBag);

			if (keyAlgorithm.equals("1.2.840.113549.1.1.1")) {
				return ByteUtils.asString(ByteUtils.toPem(keyBytes, "PRIVATE KEY"));
			} else if (keyAlgorithm.equals("1.2.840.10040.4.1")) {
				return ByteUtils.asString(ByteUtils.toPem(keyBytes, "DSA PRIVATE KEY"));
			} else {
				return "";
			}
		} catch (Exception e) {
			throw new SslException(289, "Unable to parse private key");
		}
	}

	@Override
	public boolean hasKey(String keyName) {
		return findEntry(keyName) != null;
	}

	@Override
	public String getKeyFriendlyName(String keyName) {
		KeyEntry k = findEntry(keyName);
		return k == null ? "" : k.friendlyName;
	}

	/**
	 * Returns the key matching the specified label.
	 * 
	 * @param keyName
	 *            Name assigned to the key that is to be returned.
	 * @param parameters
	 *            Not used.
	 * @return PrivateKey A private key .
	 */
	@Override
	public PrivateKey getPrivateKey(String keyName, String parameters) {
		KeyEntry k = findEntry(keyName);
		if (k == null) {
			throw new SslException(289, "Unable to parse private key");
		}

		try {
			ShroudedKeyBag keyInfo = null;
			String oid = "";
			Asn1Object asn1Params = null;
			byte[] keyBytes = null;

			if (k.keyBag != null) {
				keyInfo = k.keyBag;
				oid = keyInfo.encryptionAlgorithm.algorithm.id;
				asn1Params = keyInfo.encryptionAlgorithm.parameters;

				keyBytes = decryptSafeBag(keyInfo.encryptedData.content, oid, asn1Params);
			}

			PrivateKeyInfo pk = new PrivateKeyInfo();
			pk.decode(keyBytes);

			keyAlgorithm = pk.privateKeyAlgorithm.algorithm.id;
			if (keyAlgorithm.equals("1.2.840.113549.1.1.1")) {
				// RSA
				RsaPrivateKeyData rk = new RsaPrivateKeyData();
				rk.decode(pk.privateKey.content);

				BigInteger m = new BigInteger(1, rk.modulus.content);
				BigInteger e = new BigInteger(1, rk.publicExponent.content);
				BigInteger d = new BigInteger(1, rk.privateExponent.content);
				BigInteger p = new BigInteger(1, rk.prime1.content);
				BigInteger q = new BigInteger(1, rk.prime2.content);
				BigInteger pe = new BigInteger(1, rk.exponent1.content);
				BigInteger qe = new BigInteger(1, rk.exponent2.content);
				BigInteger coeff = new BigInteger(1, rk.coefficient.content);
				RSAPrivateCrtKeySpec privateKeySpec = new RSAPrivateCrtKeySpec(m, e, d, p, q, pe, qe, coeff);
				KeyFactory factory = KeyFactory.getInstance("RSA");
				return factory.generatePrivate(privateKeySpec);
			} else if (keyAlgorithm.equals("1.2.840.10040.4.1")) {
				DsaParameters pa = new DsaParameters();
				pa.decode(pk.privateKeyAlgorithm.parameters.getEncoded());

				Asn1Integer dk = new Asn1Integer();
				dk.decode(pk.privateKey.content);

				BigInteger x = new BigInteger(1, dk.content);
				BigInteger p = new BigInteger(1, pa.p.content);
				BigInteger q = new BigInteger(1, pa.q.content);
				BigInteger g = new BigInteger(1, pa.g.content);

				DSAPrivateKeySpec privateKeySpec = new DSAPrivateKeySpec(x, p, q, g);
				KeyFactory factory = KeyFactory.getInstance("DSA");
				return factory.generatePrivate(privateKeySpec);
			}

			return null;
		} catch (Exception e) {
			throw new SslException(289, "Unable to parse private key");
		}
	}

	/**
	 * Passes every certificate of this keystore to the specified listener.
	 * 
	 * @param c
	 *            Listener invoked for every certificate.
	 */
	@Override
	public void listCertificates(CertificateListener c) throws Exception {
		for (int i = 0; i < certificates.size(); i++) {
			CertificateData cert = ((CertificateEntry) certificates.get(i)).certificate;
			c.onCertificate(ByteUtils.toPem(encodeCertificate(cert), "CERTIFICATE"), getSubject(cert), getIssuer(cert),
					getSerial(cert), hasKey((((CertificateEntry) certificates.get(i)).localKeyId)));
		}
	}

	@Override
	public PublicKey getPublicKey(String keyName, byte[] certBytes) {
		CertificateEntry found = null;
		for (int i = 0; i < certificates.size(); i++) {
			CertificateEntry ki = (CertificateEntry) certificates.get(i);
			if (keyName.equals("*")) {
				found = ki;
			} else if (getSubject(ki.certificate).indexOf(keyName) > -1) {
				// Match found.
				found = ki;
			}

			if (ByteUtils.equal(certBytes, encodeCertificate(ki.certificate))) {
				found = ki;
			}
		}

		if (found == null) {
			return null;
		}

		return extractPublicKey(found.certificate);
	}

	@Override
	public void setPassword(String password) {
		throw new SslException(702, "Not implemented.");
	}

	@Override
	public void saveKeyStore(String location, int fileMode, int signatureAlgorithm,
			CertificateChain chain, CaCertificateSet caCerts,
			Vector certs, String keyName, int macAlgorithm, String macDigest) {
		// Generate PKCS#12 object
		try {
			byte[] content = Pkcs12Builder.build(location, fileMode, password,
					signatureAlgorithm, chain, caCerts, certs,
					macAlgorithm, macDigest);
			if (storeMode == 2) {
				try (FileOutputStream fos = new FileOutputStream(ByteUtils.asString(storeData))) {
					fos.write(content);
				}
			} else {
				storeData = ByteUtils.copy(content);
			}
		} catch (Exception e) {
			throw new SslException(291, Strings.getMessage(e));
		}
	}

	/*
	 * Private methods
	 */

	/**
	 * Find a key corresponding to the name specified as a parameter.
	 * 
	 * @param keyName
	 *            Name assigned to the desired private key.
	 */
	private KeyEntry findEntry(String keyName) {
		KeyEntry ki;
		for (int i = 0; i < keyEntries.size(); i++) {
			ki = (KeyEntry) keyEntries.get(i);
			if (ki.localKeyId.equals(keyName)) {
				return ki;
			}
		}

		return null;
	}

	private String keyAlgorithm = "";

	private byte[] encodeKeyBytes(ShroudedKeyBag keyInfo) {
		String oid = "";
		Asn1Object asn1Params = null;
		byte[] keyBytes = null;

		if (keyInfo != null) {
			oid = keyInfo.encryptionAlgorithm.algorithm.id;
			asn1Params = keyInfo.encryptionAlgorithm.parameters;

			keyBytes = decryptSafeBag(keyInfo.encryptedData.content,
					oid, asn1Params);
		}

		PrivateKeyInfo pk = new PrivateKeyInfo();
		pk.decode(keyBytes);

		this.keyAlgorithm = pk.privateKeyAlgorithm.algorithm.id;

		if (keyAlgorithm.equals("1.2.840.113549.1.1.1")) {
			// OpenSSL keys in PEM format minus the header.
			byte[] pk1 = ByteUtils.copy(pk.privateKey.content);
			PrivateKeyInfo info = new PrivateKeyInfo();
			info.version.value = 0;
			info.privateKeyAlgorithm.algorithm.id = keyAlgorithm;
			info.privateKey.content = pk1;
			return ByteUtils.copy(info.getEncoded());
		} else if (keyAlgorithm.equals("1.2.840.10040.4.1")) {
			return ByteUtils.copy(keyBytes);
		} else {
			return null;
		}
	}

	private void parseContents(byte[] b) {
		Pfx pfx = new Pfx();
		pfx.decode(b);

		AuthenticatedSafe authSafe = new AuthenticatedSafe();
		if (pfx.authSafe.content.inner instanceof DataOctetString) {
			authSafe.decode(((DataOctetString) pfx.authSafe.content.inner).content);
		}

		ContentInfo contentInfo;
		for (int ii = 0; ii < authSafe.size(); ii++) {
			contentInfo = (ContentInfo) authSafe.elementAt(ii);
			if (contentInfo.content.inner instanceof DataOctetString) {
				parseSafeContents(((DataOctetString) contentInfo.content.inner).content);
			} else if (contentInfo.content.inner instanceof EncryptedData) {
				EncryptedData ec = (EncryptedData) contentInfo.content.inner;
				String oid = ec.encryptedContentInfo.contentEncryptionAlgorithm.algorithm.id;
				Asn1Object asn1Params = ec.encryptedContentInfo.contentEncryptionAlgorithm.parameters;
				parseSafeContents(decryptSafeBag(ec.encryptedContentInfo.encryptedContent.content, oid,
						asn1Params));
			}
		}
	}

	private void parseSafeContents(byte[] b) {
		SafeContents bags = new SafeContents();
		bags.decode(b);

		for (int ii = 0; ii < bags.size(); ii++) {
			SafeBag safeBag = (SafeBag) bags.elementAt(ii);
			if (safeBag.bagValue.inner instanceof CertBag) {
				CertBag cb = (CertBag) safeBag.bagValue.inner;
				if (cb.certId.id.equals("1.2.840.113549.1.9.22.1")) {
					CertificateData certificate = new CertificateData();
					certificate.decode(((OctetString) cb.certValue.inner).content);
					CertificateEntry certInfo = new CertificateEntry();

					certInfo.localKeyId = findAttribute(safeBag.bagAttributes.elements,
							"1.2.840.113549.1.9.21");

					certInfo.friendlyName = findAttribute(safeBag.bagAttributes.elements,
							"1.2.840.113549.1.9.20");
					certInfo.certificate = certificate;
					certificates.add(certInfo);
				}
			} else if (safeBag.bagValue.inner instanceof ShroudedKeyBag) {
				KeyEntry keyInfo = new KeyEntry();
				keyInfo.localKeyId = findAttribute(safeBag.bagAttributes.elements,
						"1.2.840.113549.1.9.21");

				keyInfo.friendlyName = findAttribute(safeBag.bagAttributes.elements,
						"1.2.840.113549.1.9.20");

				keyInfo.keyBag = (ShroudedKeyBag) safeBag.bagValue.inner;
				keyEntries.add(keyInfo);
			}
		}
	}

	private String findAttribute(Vector v, String oid) {
		Asn1Object temp;
		byte[] b;
		String out = "";

		BagAttribute att;
		for (int jj = 0; jj < v.size(); jj++) {
			att = (BagAttribute) v.get(jj);
			if (att.attrType.id.equals(oid)) {
				temp = att.attrValues.elementAt(0);
				b = temp.content;
				if (oid.equals("1.2.840.113549.1.9.21")) {
					if (temp.tag == 4) {
						return out + ByteUtils.toHexString(b, 0, b.length);
					}
				} else if (oid.equals("1.2.840.113549.1.9.20")) {
					if (temp.tag == 30) {
						out = ByteUtils.decodeString(b,
								"UTF-16BE");
						while (out.length() > 0
								&& out.charAt(out.length() - 1) == '\u0000') {
							out = out.substring(0, out.length() - 1);
						}

						return out;
					}
				}
			}
		}

		return "";
	}

	private byte[] decryptSafeBag(byte[] buffer, String oid,
			Asn1Object asn1Params) {

		int keylen = 0;
		byte[] pbeParamBytes;
		PbeParameters pbep;
		Pkcs12KeyDerivation pbe;
		byte[] keyBytes;
		byte[] ivBytes;

		if (oid.equals("1.2.840.113549.1.12.1.1")) {
			keylen = 128;
		} else if (oid.equals("1.2.840.113549.1.12.1.2")) {
			keylen = 40;
		} else if (oid.equals("1.2.840.113549.1.12.1.3")) {
			keylen = 192;
		} else if (oid.equals("1.2.840.113549.1.12.1.4")) {
			keylen = 128;
		} else if (oid.equals("1.2.840.113549.1.12.1.5")) {
			keylen = 128;
		} else if (oid.equals("1.2.840.113549.1.12.1.6")) {
			keylen = 40;
		}

		pbeParamBytes = asn1Params.getEncoded();
		pbep = new PbeParameters();
		pbep.decode(pbeParamBytes);

		pbe = new Pkcs12KeyDerivation();
		pbe.setSalt(pbep.salt.content);
		pbe.setHashAlgorithm("SHA1");
		pbe.setPassword(password);

		try {
			keyBytes = pbe.deriveKey(pbep.iterationCount.value, keylen / 8);
			ivBytes = pbe.deriveIv(pbep.iterationCount.value, 8);
			BlockCipherBase bc = null;

			if (oid.equals("1.2.840.113549.1.12.1.1")
					|| oid.equals("1.2.840.113549.1.12.1.2")) {
				return Rc4Cipher.decrypt(buffer, keyBytes);
			} else if (oid.equals("1.2.840.113549.1.12.1.3")
					|| oid.equals("1.2.840.113549.1.12.1.4")) {
				bc = CipherFactory.create("3des"); //$NON-NLS-1$
				CipherFactory.setMode(bc, 2);
				CipherFactory.setPadding(bc, 1);
				return bc.init(keyBytes, ivBytes).decrypt(buffer, 0,
						buffer.length);
			} else if (oid.equals("1.2.840.113549.1.12.1.5")
					|| oid.equals("1.2.840.113549.1.12.1.6")) {
				bc = CipherFactory.create("rc2"); //$NON-NLS-1$
				CipherFactory.setMode(bc, 2);
				CipherFactory.setPadding(bc, 1);
				CipherFactory.setKeyLength(bc, keylen);
				return bc.init(keyBytes, ivBytes).decrypt(buffer, 0,
						buffer.length);
			} else {
				return Constants.EMPTY_BYTES;
			}
		} catch (Exception e) {
			// Throw exception to indicate wrong password
			throw new SslException(271,
					"Cannot open certificate store: The specified password is not correct.");
		}
	}

}
