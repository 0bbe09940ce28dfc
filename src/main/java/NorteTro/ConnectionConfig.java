package NorteTro;

/**
 * Base of a component's connection constants.
 */
public class ConnectionConfig {
}
