package NorteTro;

/**
 * Base of the key holders; cloneable.
 */
public abstract class KeyBase implements Cloneable {
}
