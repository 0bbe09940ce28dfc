package NorteTro;

import static NorteTro.Dynalite.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The columns of a table and the actions it rests on. */
class ColumnsProcedureTest {

	static String tb1;

	@BeforeAll
	static void createTable() throws Exception {
		tb1 = table("tb1_", TB1);
	}

	static DataRow[] columns(String... settings) throws Exception {
		return ctx(settings).executeQuery(new InsertSelectStep(), row("tablename", tb1));
	}

	static List<String> all(DataRow[] rows, String name) {
		List<String> out = new ArrayList<String>();
		for (DataRow r : rows) {
			out.add(r.getValue(name));
		}
		return out;
	}

	@Test
	void listsKeysThenScannedColumns() throws Exception {
		DataRow[] rows = columns("RowScanDepth", "50");
		assertEquals(List.of("id", "sk", "addr.city", "addr.zip", "bin", "bins", "lst", "n", "nul", "nums", "ok", "tags"), all(rows, "ColumnName"));
		assertEquals(List.of("string", "double", "string", "double", "string", "string", "string", "double", "string", "string", "string",
				"string"), all(rows, "DataType"));
		assertEquals(List.of("HASH", "true", "false", "S"), List.of(rows[0].getValue("other:keytype"), rows[0].getValue("IsKey"),
				rows[0].getValue("IsNullable"), rows[0].getValue("other:internaltype")));
		assertEquals("RANGE", rows[1].getValue("other:keytype"));
		assertEquals("addr" + ColumnsProcedure.xpathSeparator + "city", rows[2].getValue("other:xpath"));
		assertNull(rows[2].getValue("other:keytype"));
	}

	@Test
	void settingsShapeTheColumns() throws Exception {
		DataRow[] rows = columns("NumberColumnMode", "DECIMAL");
		assertEquals(List.of("decimal", "17", "38", "38"), List.of(rows[1].getValue("DataType"), rows[1].getValue("ColumnSize"),
				rows[1].getValue("NUMERICPRECISION"), rows[1].getValue("NumericScale")));
		assertFalse(all(columns("NumberColumnMode", "STRING"), "DataType").contains("double"));
		assertFalse(all(columns("DisableTypeDetection", "true"), "DataType").contains("double"));

		rows = columns("UseSimpleNames", "true");
		assertEquals(List.of("addr_city", "addr.city"), List.of(rows[2].getValue("ColumnName"), rows[2].getValue("other:internalname")));
		assertEquals(List.of("id", "sk", "n"), all(columns("RowScanDepth", "1"), "ColumnName"));
	}

	@Test
	void columnsOfAScanOverSeveralPagesAreListedOnce() throws Exception {
		String[] items = new String[4];
		for (int i = 0; i < items.length; i++) {
			items[i] = "{\"id\":{\"S\":\"i" + i + "\"},\"sk\":{\"N\":\"1\"},\"s\":{\"S\":\"" + "x".repeat(300000) + "\"}}";
		}
		List<String> names = all(ctx().executeQuery(new DynamoColumnLister(), row("tablename", table("big_", items), "limit", "10")), "columnname");
		names.sort(null);
		assertEquals(List.of("id", "s", "sk"), names);
	}

	@Test
	void describesAndFindsTables() throws Exception {
		DataRow[] rows = ctx().executeQuery(new DynamoTableDescriber(), row("tablename", tb1));
		assertEquals(1, rows.length);
		assertEquals(List.of("id", "sk", "HASH", "RANGE", "S", "N"), List.of(rows[0].getValueAt("keyschema_attributename", 0),
				rows[0].getValueAt("keyschema_attributename", 1), rows[0].getValueAt("keyschema_keytype", 0),
				rows[0].getValueAt("keyschema_keytype", 1), rows[0].getValueAt("attributedefinitions_attributetype", 0),
				rows[0].getValueAt("attributedefinitions_attributetype", 1)));

		rows = ctx().executeQuery(new TableColumnsAction(), row("tablename", tb1.toUpperCase()));
		assertEquals(1, rows.length);
		assertEquals(tb1, rows[0].getValue("internaltablename"));
		assertEquals(0, ctx().executeQuery(new TableColumnsAction(), row("tablename", "nope")).length);
	}
}
