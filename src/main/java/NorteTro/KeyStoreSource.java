package NorteTro;

/**
 * Where a CertificateKeyStore loads from.
 */
interface KeyStoreSource {
}
