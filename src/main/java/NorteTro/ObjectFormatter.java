package NorteTro;

/**
 * A formatter or function that describes itself in documentation XML.
 */
public interface ObjectFormatter {

	String getDescription();
}
