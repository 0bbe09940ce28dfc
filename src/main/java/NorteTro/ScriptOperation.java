package NorteTro;

/**
 * An rsb:operation element of a script.
 */
public class ScriptOperation extends ElementNode {

	public String name;

	private final OperationInfo info = new OperationInfo(null);

	public OperationInfo getInfo() {
		return info;
	}
}
