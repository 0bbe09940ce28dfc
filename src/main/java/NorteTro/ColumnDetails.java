package NorteTro;

/**
 * A scanned column: name, path and lowest type code seen.
 */
public class ColumnDetails {

	public String name;
	public String xpath;
	public int typeCode;
}
