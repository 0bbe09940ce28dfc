package NorteTro;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes MemoryResultSets from flat value lists.
 */
public class ResultSetFactory {

	/** cols.length values per row, row after row. */
	public static MemoryResultSet create(String[] values, ColumnInfo[] cols, Object unused) throws Exception {
		List<DataRow> rows = new ArrayList<DataRow>();
		for (int i = 0; i + cols.length <= values.length; i += cols.length) {
			DataRow row = new DataRow();
			for (int c = 0; c < cols.length; c++) {
				row.put(cols[c].name, values[i + c]);
			}
			rows.add(row);
		}
		return new MemoryResultSet(cols, rows);
	}
}
