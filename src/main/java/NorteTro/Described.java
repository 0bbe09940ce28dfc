package NorteTro;

/**
 * Marker for components that carry a description.
 */
public interface Described {
}
