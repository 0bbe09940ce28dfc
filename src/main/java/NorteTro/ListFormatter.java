package NorteTro;

/**
 * A list formatter that carries its own documentation XML.
 */
public interface ListFormatter {

	String getInfo();
}
