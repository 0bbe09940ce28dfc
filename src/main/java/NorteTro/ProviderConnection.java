package NorteTro;

/**
 * A provider connection kept in the ConnectionRegistry.
 */
public interface ProviderConnection {
}
