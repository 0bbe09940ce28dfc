package NorteTro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The runtime of an action: its input row, its own request row, the current output row and where
 * pushed rows go (a marker, else a list), with the statement's services and connection.
 */
public class ScriptContext implements RequestParams {

	private final Map<String, Object> services;
	private final Context context;
	private DataRow input = new DataRow();
	private final DataRow requestRow = new DataRow();
	private DataRow current = new DataRow();
	private final RowWriter writer = new RowWriter();
	private OperationMarker marker = null;
	private final List<DataRow> rows = new ArrayList<DataRow>();

	/** A top-level context over the connection properties (names ignoring case). */
	public ScriptContext(Map<?, ?> connection) {
		DataRow props = new DataRow();
		for (Map.Entry<?, ?> e : connection.entrySet()) {
			props.put(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
		}
		services = new HashMap<String, Object>();
		services.put("language.service", new LanguageService(props));
		context = new Context();
	}

	/** A context sharing the services and context of another. */
	protected ScriptContext(ScriptContext parent) {
		services = parent.services;
		context = parent.context;
	}

	private DataRow connection() {
		return ((LanguageService) services.get("language.service")).getSection("_connection");
	}

	public String getValue(String n) {
		return input.getValue(n);
	}

	public String getParam(String n) {
		String v = input.getValue(n);
		return Strings.isEmpty(v) ? connection().getValue(n) : v;
	}

	public String getValueAt(String n, int i) {
		return input.getValueAt(n, i);
	}

	public int getCount(String n) {
		return input.getCount(n);
	}

	public void setValue(String n, String v) {
		current.put(n, v);
	}

	public void pushRow() throws ActionException {
		DataRow row = current;
		writer.apply(row);
		current = new DataRow();
		current.setIndexed(row.isIndexed());
		current.setColumnIndexes(row.getIndexes());
		if (marker != null) {
			marker.addRow(row);
		} else {
			rows.add(row);
		}
	}

	public DataRow getRequestRow() {
		return requestRow;
	}

	public DataRow getInput() {
		return input;
	}

	public DataRow getCurrentRow() {
		return current;
	}

	public Object getObject(String n) {
		return services.get(n);
	}

	private ScriptContext child(DataRow in) {
		ScriptContext c = new ScriptContext(this);
		Strings.flatten(in, c.input, false);
		return c;
	}

	public void walk(Describable action, DataRow in, OperationMarker marker) throws ActionException {
		ScriptContext c = child(in);
		c.marker = marker;
		action.execute(c);
	}

	public DataRow[] executeQuery(Describable action, DataRow in) throws ActionException {
		ScriptContext c = child(in);
		action.execute(c);
		return c.rows.toArray(new DataRow[0]);
	}

	public RowWriter getWriter() {
		return writer;
	}

	public Context getContext() {
		return context;
	}

	/** The rows pushed here while no marker was set. */
	public List<DataRow> getRows() {
		return rows;
	}

	/** Sends the rows pushed here to the marker. */
	public void setMarker(OperationMarker m) {
		marker = m;
	}

	/** Parses the .rsb script at the path and runs it in this context. */
	public void runScript(String path) throws ActionException {
		ScriptParser parser = new ScriptParser(path);
		try {
			parser.parse();
		} catch (java.io.IOException | ScriptParseException e) {
			throw new ActionException("rsb:script", "Unable to parse " + path + ": " + e.getMessage());
		}
		if (parser.root != null) {
			parser.root.run(context);
		}
	}
}
