package NorteTro;

/**
 * The base of connectors; it fixes no member.
 */
public class BaseConnector {
}
