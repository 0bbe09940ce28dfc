package NorteTro;

/**
 * An attribute formatter: formats an attribute value with its parameters.
 */
public abstract class AttrFormatter {

	public abstract String format(String value, String[] params) throws SqlException;
}
