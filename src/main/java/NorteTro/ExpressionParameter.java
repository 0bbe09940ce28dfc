package NorteTro;

/**
 * An expression attribute value: its :name, DynamoDB type and value text.
 */
public class ExpressionParameter {

	public String name;
	public String type;
	public String value;
}
