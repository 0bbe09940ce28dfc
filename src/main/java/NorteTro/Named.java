package NorteTro;

/**
 * Marker for components that carry a name.
 */
public interface Named {
}
