package NorteTro;

import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * Runs one SQL statement over DynamoDB and keeps the result rows it reports, per table name.
 * Each statement gets a new context whose _query section the DynamoDbExpressionBuilder fills once,
 * keyword by keyword; SELECT runs DynamoDbSelectOperation page after page, UPDATE runs
 * DynamoDbUpdateOperation on each item its WHERE finds, INSERT and DELETE go through
 * BatchWriteItems (INSERT with InsertMode other than REPLACE through a conditional PutItem), and
 * EXEC runs the action of a DynamoDB operation with the statement's @name = value inputs.
 */
public class QueryRunner {

	/** The statements whose results are kept. */
	public enum StatementType { InsertSelect, DeleteSelect }

	/** The columns of the LastResultInfo rows of a batch write. */
	private static final ColumnDefinition[] RESULT_INFO = { new ColumnDefinition("Status"), new ColumnDefinition("Table"),
			new ColumnDefinition("Operation"), new ColumnDefinition("Error") };

	private final Map<String, List<String[]>> rows = new HashMap<String, List<String[]>>();
	private final Map<String, String> connection;
	private final List<Parameter> parameters = new ArrayList<Parameter>();

	public QueryRunner() {
		this(new HashMap<String, String>());
	}

	/** A runner over the connection properties (Url, AccessKey, SecretKey, InsertMode ...). */
	public QueryRunner(Map<String, String> connection) {
		this.connection = connection;
	}

	public void addRow(String table, ColumnDefinition[] columns, String[] values) {
		rows.computeIfAbsent(table, t -> new ArrayList<String[]>()).add(values);
	}

	public List<String[]> getRows(String table) {
		return rows.getOrDefault(table, new ArrayList<String[]>());
	}

	/**
	 * Runs the statement with its ? values (by position from 1): a MemoryResultSet for SELECT and
	 * EXEC, else the number of rows changed. query true refuses a statement without a result,
	 * false one with a result, null neither.
	 */
	public Object run(String sql, Map<Integer, Object> values, Boolean query) throws SQLException {
		TokenStream ts = new TokenStream(sql);
		try {
			new ParsedStatement(ts);
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new SQLException(Strings.getMessage(e), e);
		}
		SqlQuery q = ts.query;
		boolean isQuery = q.kind.equals("SELECT") || q.kind.equals("EXEC");
		if (query != null && query != isQuery) {
			throw new SqlException("sqlStatementException", isQuery ? "The statement returns a result set: " + q.kind + "." : "The statement returns no result set: " + q.kind + ".");
		}
		for (int i = 1; i <= ts.parameterCount; i++) {
			if (!values.containsKey(i)) {
				throw new SqlException("sqlParameterException", "The parameter " + i + " is not set.");
			}
			parameters.add(new Parameter("@p" + i, values.get(i)));
		}
		if (q.kind.equals("EXEC")) {
			return exec(q);
		}
		ScriptContext ctx = new ScriptContext(connection);
		String table = q.getTableName();
		List<DataRow> columns = Arrays.asList(ctx.executeQuery(new InsertSelectStep(), row("tablename", table)));
		build(ctx, q, columns);
		if (q.kind.equals("SELECT")) {
			return select(ctx, q, table);
		}
		if (q.kind.equals("INSERT")) {
			return insert(ctx, table, columns);
		}
		List<DataRow> keyColumns = new ArrayList<DataRow>();
		for (DataRow c : columns) {
			if (Strings.toBoolean(c.getValue("IsKey"), false)) {
				keyColumns.add(c);
			}
		}
		// The items the WHERE finds, by their keys.
		SqlQuery keys = new SqlQuery();
		keys.kind = "SELECT";
		keys.targetTable = q.targetTable;
		keys.part.where = q.part.where;
		for (DataRow c : keyColumns) {
			keys.part.items.add(new SelectItem(c.getValue("ColumnName"), new Literal(OperandType.Identifier, c.getValue("ColumnName"))));
		}
		ScriptContext keysCtx = new ScriptContext(connection);
		build(keysCtx, keys, columns);
		List<DataRow> items = select(keysCtx, keys, table).rows;
		if (q.kind.equals("UPDATE")) {
			int count = 0;
			for (DataRow item : items) {
				DataRow in = row("table", table);
				for (DataRow c : keyColumns) {
					in.put(c.getValue("ColumnName"), item.getValue(c.getValue("ColumnName")));
				}
				for (DataRow r : ctx.executeQuery(new DynamoDbUpdateOperation(), in)) {
					count += Strings.toInt(r.getValue("affectedrows"), 0);
				}
			}
			return count;
		}
		DynamoQueryHandler h = handler(ctx);
		String internal = h.getInternalTableName(table);
		Vector<Hashtable<String, String>> batch = new Vector<Hashtable<String, String>>();
		List<String> texts = new ArrayList<String>();
		for (DataRow item : items) {
			StringBuilder sb = new StringBuilder();
			Hashtable<String, String> key = new Hashtable<String, String>();
			for (DataRow c : keyColumns) {
				String name = c.getValue("ColumnName");
				String value = item.getValue(name);
				DynamoQueryHandler.appendField(sb, c.getValue(ColumnsProcedure.internalTypeKey), value, c.getValue(ColumnsProcedure.internalNameKey), name, "");
				key.put(c.getValue(ColumnsProcedure.internalNameKey) + "_" + c.getValue(ColumnsProcedure.internalTypeKey), value);
			}
			texts.add(sb.toString());
			batch.add(key);
		}
		return batch(h, StatementType.DeleteSelect, internal, batch, texts, hashKey(columns));
	}

	private static DataRow row(String... pairs) {
		DataRow r = new DataRow();
		for (int i = 0; i < pairs.length; i += 2) {
			r.put(pairs[i], pairs[i + 1]);
		}
		return r;
	}

	private static DataRow section(ScriptContext ctx, String name) {
		return ((LanguageService) ctx.getObject("language.service")).getSection(name);
	}

	/** Fills the _query section of the context: every keyword of a new builder, in its order. */
	private void build(ScriptContext ctx, SqlQuery q, List<DataRow> columns) throws SqlException {
		TableQuery command = new TableQuery(0, q, new Hashtable<String, List<DataRow>>(), columns, parameters, null);
		command.connection = new Properties();
		command.connection.setProperty("SeparatorCharacter", section(ctx, "_connection").getValue("SeparatorCharacter"));
		DataRow query = section(ctx, "_query");
		DynamoDbExpressionBuilder builder = new DynamoDbExpressionBuilder();
		for (String keyword : builder.getKeywords()) {
			query.put(keyword, builder.buildKeyword(keyword, command));
		}
		if (q.getLimits() != null) {
			query.put("Limit", "" + q.getLimits().limit);
		}
	}

	/** The SQL type of a column's DataType. */
	public static int sqlType(String dataType) {
		return "double".equalsIgnoreCase(dataType) ? Types.DOUBLE : "decimal".equalsIgnoreCase(dataType) ? Types.DECIMAL : Types.VARCHAR;
	}

	/** Runs the SELECT page after page; the columns follow the schema rows, in select-list order. */
	private MemoryResultSet select(ScriptContext ctx, SqlQuery q, String table) throws SqlException {
		List<DataRow> schema = new ArrayList<DataRow>();
		List<DataRow> data = new ArrayList<DataRow>();
		String next = null;
		do {
			DataRow in = row("table", table);
			if (next != null) {
				in.put("rows@next", next);
			}
			next = null;
			for (DataRow r : ctx.executeQuery(new DynamoDbSelectOperation(), in)) {
				if (Strings.toBoolean(r.getValue("@isschema"), false)) {
					schema.add(r);
				} else {
					data.add(r);
					next = r.getValue("rows@next");
				}
			}
		} while (next != null);
		List<String> names = new ArrayList<String>();
		for (SelectItem si : q.getSelect().items) {
			names.add(si.name.toLowerCase());
		}
		schema.sort(Comparator.comparingInt(r -> names.contains(r.getValue("ColumnName").toLowerCase())
				? names.indexOf(r.getValue("ColumnName").toLowerCase()) : names.size()));
		ColumnInfo[] cols = new ColumnInfo[schema.size()];
		for (int i = 0; i < cols.length; i++) {
			DataRow s = schema.get(i);
			cols[i] = new ColumnInfo(s.getValue("ColumnName"), Strings.toInt(s.getValue("ColumnSize"), 2000), sqlType(s.getValue("DataType")));
		}
		List<DataRow> result = new ArrayList<DataRow>();
		for (DataRow d : data) {
			DataRow r = new DataRow();
			for (ColumnInfo c : cols) {
				r.put(c.name, d.getValue(c.name.toLowerCase()));
			}
			result.add(r);
		}
		return new MemoryResultSet(cols, result);
	}

	private static DynamoQueryHandler handler(ScriptContext ctx) throws ActionException {
		DynamoQueryHandler h = new DynamoQueryHandler();
		h.init(ctx);
		return h;
	}

	/** The hash key's attribute and type, as BatchWriteItems names it in unprocessed items. */
	private static String hashKey(List<DataRow> columns) {
		for (DataRow c : columns) {
			if ("HASH".equals(c.getValue(ColumnsProcedure.keyTypeKey))) {
				return c.getValue(ColumnsProcedure.internalNameKey) + "_" + c.getValue(ColumnsProcedure.internalTypeKey);
			}
		}
		return "";
	}

	private int insert(ScriptContext ctx, String table, List<DataRow> columns) throws SqlException {
		String item = "  \"Item\": {\r\n" + section(ctx, "_query").getValue("DynamoDBAdd") + "\r\n  }";
		DynamoQueryHandler h = handler(ctx);
		String internal = h.getInternalTableName(table);
		String mode = section(ctx, "_connection").getValue("InsertMode");
		if (!Strings.isEmpty(mode) && !mode.equalsIgnoreCase("REPLACE")) {
			Vector<String> keys = new Vector<String>();
			for (DataRow c : columns) {
				if (Strings.toBoolean(c.getValue("IsKey"), false)) {
					keys.add(c.getValue(ColumnsProcedure.internalNameKey));
				}
			}
			StringBuilder condition = new StringBuilder();
			StringBuilder names = new StringBuilder();
			DynamoQueryHandler.buildConditionExpression(keys, condition, names, "  ");
			ctx.executeQuery(new PutItemProcedure(), row("item", item, "TableName", internal, "ConditionExpression", condition.toString(),
					"ExpressionAttributeNames", names.toString()));
			return 1;
		}
		Vector<Hashtable<String, String>> items = new Vector<Hashtable<String, String>>();
		items.add(new Hashtable<String, String>());
		return batch(h, StatementType.InsertSelect, internal, items, Arrays.asList(item), hashKey(columns));
	}

	/** Writes the items 25 a call; the count of those processed, or the status of one that was not. */
	private int batch(DynamoQueryHandler h, StatementType type, String table, Vector items, List<String> texts, String hashKey) throws SqlException {
		String name = type == StatementType.InsertSelect ? "putitem_json#" : "deleteitem_json#";
		int done = 0;
		while (!items.isEmpty()) {
			int n = Math.min(25, items.size());
			for (int i = 0; i < n; i++) {
				h.requestProps.put(name, texts.get(done + i));
			}
			done += n;
			h.processBatchResults(type, this, table, items, RESULT_INFO, new String[RESULT_INFO.length], hashKey, 0, 1, 2, 3);
		}
		int count = 0;
		for (String[] r : getRows("LastResultInfo")) {
			if (!"Processed".equals(r[0])) {
				throw new SqlException("BatchWriteItem", r[0]);
			}
			count++;
		}
		return count;
	}

	/** Runs the action of the procedure's DynamoDB operation; columns as its rows first name them. */
	private MemoryResultSet exec(SqlQuery q) throws SqlException {
		Describable action;
		switch (q.procedure.toLowerCase()) {
			case "getitem": action = new GetItemAction(); break;
			case "putitem": action = new PutItemProcedure(); break;
			case "updateitem": action = new UpdateItemAction(); break;
			case "batchwriteitem": action = new BatchWriteItems(); break;
			case "query": action = new DynamoQueryOperation(); break;
			case "scan": action = new DynamoScanCommand(); break;
			default: throw new SqlException("sqlProcedureException", "The procedure " + q.procedure + " is not known.");
		}
		DataRow in = new DataRow();
		for (SelectItem si : q.part.items) {
			Parameter p = si.operand.isParameter() ? ParameterLookup.find(parameters, si.operand.value) : null;
			in.put(si.name + "#", p == null ? si.operand.value : p.value == null ? "" : "" + p.value);
		}
		List<DataRow> out = Arrays.asList(new ScriptContext(connection).executeQuery(action, in));
		List<String> names = new ArrayList<String>();
		List<ColumnInfo> cols = new ArrayList<ColumnInfo>();
		for (DataRow r : out) {
			List<String> rowNames = r.getNames();
			if (r.getIndexes() != null) {
				// An indexed row (Query, Scan) holds its values in slots, by the slot order of its names.
				List<String> slots = new ArrayList<String>(r.getIndexes().keySet());
				slots.sort(Comparator.comparingInt(n -> (Integer) r.getIndexes().get(n)));
				rowNames.addAll(slots);
			}
			for (String n : rowNames) {
				if (!names.contains(n.toLowerCase())) {
					names.add(n.toLowerCase());
					cols.add(new ColumnInfo(n, 2000, Types.VARCHAR));
				}
			}
		}
		return new MemoryResultSet(cols.toArray(new ColumnInfo[0]), out);
	}

	/** The tables, one row each (tablename, internaltablename). */
	public DataRow[] listTables() throws SqlException {
		return new ScriptContext(connection).executeQuery(new TableColumnsAction(), row("tablename", ""));
	}

	/** The columns of the table, one row each, as ColumnsProcedure gives them. */
	public DataRow[] listColumns(String table) throws SqlException {
		return new ScriptContext(connection).executeQuery(new InsertSelectStep(), row("tablename", table));
	}
}
