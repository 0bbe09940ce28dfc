package NorteTro;

/**
 * A column of a result row.
 */
public class ColumnDefinition {

	public String name;

	public ColumnDefinition(String name) {
		this.name = name;
	}
}
