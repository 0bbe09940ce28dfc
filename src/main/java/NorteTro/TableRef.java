package NorteTro;

/**
 * A table named in a statement.
 */
public class TableRef {

	public String name;

	public TableRef(String name) {
		this.name = name;
	}
}
