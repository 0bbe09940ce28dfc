package NorteTro;

/**
 * Checks the placement of script elements.
 */
public class ElementChecker {

	/** Refuses a missing enclosing element (a statement at the root of a script). */
	public static void check(ElementNode definition) throws ScriptParseException {
		if (definition == null) {
			throw new ScriptParseException("rsb:script", "The element must be inside a script element.", null);
		}
	}
}
