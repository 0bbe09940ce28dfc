package NorteTro;

/**
 * The inputs of one action run, its current output row, and the services of the statement.
 */
public interface RequestParams {

	/** The input value, or null. */
	String getValue(String n);

	default String get(String n) {
		return getValue(n);
	}

	default String getInput(String n) {
		return getValue(n);
	}

	/** The input, else the connection property of that name. */
	String getParam(String n);

	String getValueAt(String n, int i);

	default String getAt(String n, int i) {
		return getValueAt(n, i);
	}

	default String getValue(String n, int i) {
		return getValueAt(n, i);
	}

	int getCount(String n);

	default int count(String n) {
		return getCount(n);
	}

	/** Sets a value of the current output row; "name#" appends one. */
	void setValue(String n, String v);

	default void setField(String n, String v) {
		setValue(n, v);
	}

	default void setOutput(String n, String v) {
		setValue(n, v);
	}

	/** Hands the current row to the sink and starts an empty one. */
	void pushRow() throws ActionException;

	DataRow getRequestRow();

	DataRow getInput();

	DataRow getCurrentRow();

	Object getObject(String n);

	/** Runs the action on a copy of the row; every row it pushes goes to the marker. */
	void walk(Describable action, DataRow in, OperationMarker marker) throws ActionException;

	/** Runs the action on a copy of the row and returns the rows it pushes. */
	DataRow[] executeQuery(Describable action, DataRow in) throws ActionException;

	RowWriter getWriter();

	Context getContext();
}
