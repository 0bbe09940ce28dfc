package NorteTro;

/**
 * A column: its name, path and type, or its name, size and SQL type.
 */
public class ColumnInfo {

	public String name;
	public String xpath;
	public String type;
	public int size;
	public int sqlType;

	public ColumnInfo() {
	}

	public ColumnInfo(String name, int size, int sqlType) {
		this.name = name;
		this.size = size;
		this.sqlType = sqlType;
	}
}
