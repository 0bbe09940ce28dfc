package NorteTro;

/**
 * A value written in a statement, and whether it was quoted.
 */
public class FieldValue {

	public String value;
	public boolean quoted;
}
