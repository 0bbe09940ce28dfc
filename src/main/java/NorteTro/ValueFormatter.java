package NorteTro;

/**
 * A value formatter that carries its own documentation XML.
 */
public interface ValueFormatter {

	String getInfo();
}
