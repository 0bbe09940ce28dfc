package NorteTro;

/**
 * Marker for named components.
 */
public interface Nameable {
}
