package NorteTro;

/**
 * Marks a function or formatter that carries its own documentation XML.
 */
public interface DocumentedFunction {
}
