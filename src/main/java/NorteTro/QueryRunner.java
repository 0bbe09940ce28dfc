package NorteTro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the result rows a statement reports, per table name.
 */
public class QueryRunner {

	/** The statements whose results are kept. */
	public enum StatementType { InsertSelect, DeleteSelect }

	private final Map<String, List<String[]>> rows = new HashMap<String, List<String[]>>();

	public void addRow(String table, ColumnDefinition[] cd, String[] values) {
		rows.computeIfAbsent(table, t -> new ArrayList<String[]>()).add(values);
	}

	public List<String[]> getRows(String table) {
		return rows.getOrDefault(table, new ArrayList<String[]>());
	}
}
