package NorteTro;

import java.util.Vector;

/**
 * Collects the rows a script pushes, while collecting is on.
 */
public class ResultCollector implements OperationMarker {

	private final Vector results = new Vector();

	private boolean collecting = false;

	public ResultCollector(Object owner) {
	}

	public void setCollecting(boolean collecting) {
		this.collecting = collecting;
	}

	public void addRow(DataRow row) {
		if (collecting) {
			results.add(row);
		}
	}

	public Vector getResults() {
		return results;
	}
}
