package NorteTro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A row of named values: names match ignoring case and keep their order, a name may hold several
 * values, and writing to "name#" appends one. An indexed row also carries a value vector and a
 * name to slot map.
 */
public class DataRow {

	private final Map<String, String> names = new LinkedHashMap<String, String>();
	private final Map<String, List<String>> values = new HashMap<String, List<String>>();
	private boolean indexed = false;
	private HashMap<String, Integer> indexes = null;
	private Vector columnValues = null;

	private List<String> list(String n, boolean create) {
		String key = n.toLowerCase();
		List<String> l = values.get(key);
		if (l == null && create) {
			l = new ArrayList<String>();
			values.put(key, l);
			names.put(key, n);
		}
		return l;
	}

	/** The first value of the name, or null. */
	public String getValue(String n) {
		if (indexed && indexes != null && columnValues != null && indexes.containsKey(n)) {
			Object v = columnValues.get(indexes.get(n));
			return v == null ? null : v.toString();
		}
		return getValueAt(n, 0);
	}

	public String getString(String n) throws ActionException {
		return getValue(n);
	}

	/** Replaces the values of the name; "name#" appends one. */
	public void put(String n, String v) {
		if (n.endsWith("#")) {
			list(n.substring(0, n.length() - 1), true).add(v);
		} else {
			List<String> l = list(n, true);
			l.clear();
			l.add(v);
		}
	}

	public void setValue(String n, String v) {
		put(n, v);
	}

	public void setProperty(String n, String v) {
		put(n, v);
	}

	public void remove(String n) {
		values.remove(n.toLowerCase());
		names.remove(n.toLowerCase());
	}

	public int getCount(String n) {
		List<String> l = list(n, false);
		return l == null ? 0 : l.size();
	}

	/** The i-th value (from 0), or null. */
	public String getValueAt(String n, int i) {
		List<String> l = list(n, false);
		return l == null || i < 0 || i >= l.size() ? null : l.get(i);
	}

	public String getIndexedValue(String n, int i) {
		return getValueAt(n, i);
	}

	/** The names, as first written. */
	public List<String> getNames() {
		return new ArrayList<String>(names.values());
	}

	public boolean isIndexed() {
		return indexed;
	}

	public void setIndexed(boolean indexed) {
		this.indexed = indexed;
	}

	public void setColumnIndexes(HashMap<String, Integer> indexes) {
		this.indexes = indexes;
	}

	public HashMap getIndexes() {
		return indexes;
	}

	public void setValues(Vector values) {
		this.columnValues = values;
	}

	public Vector getColumnValues() {
		return columnValues;
	}
}
