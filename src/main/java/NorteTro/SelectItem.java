package NorteTro;

/**
 * A column of a select list, or a column and its value in INSERT and UPDATE.
 */
public class SelectItem {

	public String name;
	public String alias;
	public ItemType type = ItemType.Column;
	public Literal operand;

	public SelectItem() {
	}

	public SelectItem(String name, Literal operand) {
		this.name = name;
		this.alias = name;
		this.operand = operand;
	}
}
