package NorteTro;

/**
 * A column found for a name: its expression ("" when not found), path and DynamoDB type.
 */
public class ColumnResult {

	public String expression = "";
	public String xpath;
	public String dataType = "UNKNOWN";
}
