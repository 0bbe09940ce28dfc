package NorteTro;

/**
 * A SQL function: evaluates its arguments to a string.
 */
public abstract class FunctionBase {

	public abstract String evaluate(String[] args) throws ActionException;
}
