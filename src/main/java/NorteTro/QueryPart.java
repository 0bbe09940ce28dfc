package NorteTro;

import java.util.Vector;

/**
 * The items and the WHERE condition of one statement.
 */
public class QueryPart {

	public Vector<SelectItem> items = new Vector<SelectItem>();
	public Condition where;
}
