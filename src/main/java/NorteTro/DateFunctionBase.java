package NorteTro;

/**
 * An attribute formatter on dates: evaluates an attribute value and its arguments.
 */
public abstract class DateFunctionBase {

	public abstract String evaluate(String value, String[] args) throws ActionException;
}
