package NorteTro;

/**
 * Receives the rows of a nested run; an action is run through execute.
 */
public interface OperationMarker {

	default void addRow(DataRow row) throws ActionException {
	}

	default void execute(RequestParams p) throws ActionException {
		throw new ActionException("rsb:execute", "The operation cannot be run.");
	}
}
