package NorteTro;

/**
 * An attribute formatter on file paths: evaluates an attribute value and its arguments.
 */
public abstract class FileFormatterBase {

	public abstract String evaluate(String value, String[] args) throws ActionException;
}
