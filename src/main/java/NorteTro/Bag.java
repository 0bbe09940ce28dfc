package NorteTro;

/**
 * A bag of named values (a DataRow) handed to events and message handlers.
 */
public class Bag extends DataRow {

	/** Sets the value under a plain name and appends it under "name#", as put does. */
	public void add(String n, String v) {
		put(n, v);
	}
}
