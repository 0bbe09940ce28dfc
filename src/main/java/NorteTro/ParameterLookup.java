package NorteTro;

import java.util.List;

/**
 * Finds a bound parameter by name.
 */
public class ParameterLookup {

	public static Parameter find(List<Parameter> parameters, String name) {
		for (Parameter p : parameters) {
			if (p.name.equalsIgnoreCase(name)) {
				return p;
			}
		}
		return null;
	}
}
