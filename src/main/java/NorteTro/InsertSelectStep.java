package NorteTro;

/**
 * Lists the columns of the table in input tablename, one output row per column.
 */
public class InsertSelectStep implements Describable {

	public void execute(RequestParams p) throws ActionException {
		new ColumnsProcedure().describeTable(p);
	}
}
