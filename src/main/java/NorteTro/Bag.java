package NorteTro;

/**
 * A bag of named values (a DataRow) handed to events and message handlers.
 */
public class Bag extends DataRow {

	/** Appends a value to the name ("name#" too appends to name). */
	public void add(String n, String v) {
		put(n.endsWith("#") ? n : n + "#", v);
	}
}
