package NorteTro;

import java.util.Vector;

/**
 * The values of IN (...) or of BETWEEN ... AND ....
 */
public class LiteralList extends Literal {

	public Vector<Literal> items = new Vector<Literal>();

	public int size() {
		return items.size();
	}

	public Literal get(int i) {
		return items.get(i);
	}
}
