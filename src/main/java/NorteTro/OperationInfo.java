package NorteTro;

/**
 * What is known of an operation: its name, category, description and formatter type (2 value,
 * 3 list, 4 template formatter, else 0).
 */
public class OperationInfo {

	public String name;

	public String category = "";

	public String description = "";

	public int formatterType;

	public OperationInfo(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getCategory() {
		return category;
	}

	public String getDescription() {
		return description;
	}

	public int getFormatterType() {
		return formatterType;
	}
}
