package NorteTro;

import java.util.HashMap;
import java.util.Vector;

/**
 * Lays out the values of the rows a context pushes: while enabled, a row list set here becomes
 * the next pushed row's value vector under the layout's name to slot map.
 */
public class RowWriter {

	private boolean enabled = true;
	private HashMap<String, Integer> layout = new HashMap<String, Integer>();
	private Vector rowList = null;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setColumnIndexes(HashMap<String, Integer> layout) {
		this.layout = layout;
	}

	/** A vector of the layout's size. */
	public Vector getValues() {
		Vector v = new Vector();
		v.setSize(layout.size());
		return v;
	}

	public void setRowList(Vector values) {
		this.rowList = values;
	}

	/** Lays the pending row list into the row. */
	void apply(DataRow row) {
		if (enabled && rowList != null) {
			row.setIndexed(true);
			row.setColumnIndexes(layout);
			row.setValues(rowList);
			rowList = null;
		}
	}
}
