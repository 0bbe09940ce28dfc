/*
 * Declares a store of certificates and keys addressed by alias. Entries can be added, looked up,
 * listed and deleted, the store can be loaded from a KeyStoreSource, and private or public keys
 * can be recovered. Only loadStore declares a checked exception, so other methods can report
 * failure only through return values or unchecked exceptions.
 */
package NorteTro;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Vector;

interface CertificateKeyStore {
   void setKeyEntry(String alias, Certificate certificate, PrivateKey privateKey, String password, Certificate[] chain);

   Certificate[] getCertificateChain(String alias);

   void addEntry(String alias, int type, int flags, CertificateChain chain, KeyEntry entry, Vector items, String password, int index, String label);

   void loadStore(KeyStoreSource source) throws Exception;

   void deleteEntry(String alias);

   KeyEntry findEntry(String alias, byte[] data);

   CertificateChain[] listEntries(String alias);

   X509Certificate getRootCertificate();

   int size();

   String resolveAlias(String alias, String password);

   boolean containsAlias(String alias);

   String getAliasFor(String alias);

   PrivateKey recoverPrivateKey(String alias, String password);

   String encodeValue(String alias, byte[] data);

   PublicKey recoverPublicKey(String alias, byte[] data);

   void setKeyBytes(int type, byte[] data, String alias);

   void reset();

   void addCertificate(X509Certificate certificate);
}
