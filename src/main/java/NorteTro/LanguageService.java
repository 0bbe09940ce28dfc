package NorteTro;

import java.util.HashMap;
import java.util.Map;

/**
 * The named sections of a statement: "_connection" (the connection properties, SeparatorCharacter
 * defaulting to ".") and "_query" (the statement's keywords), each one row kept for every call.
 */
public class LanguageService {

	private final Map<String, DataRow> sections = new HashMap<String, DataRow>();

	public LanguageService(DataRow connection) {
		if (connection.getValue("SeparatorCharacter") == null) {
			connection.put("SeparatorCharacter", ".");
		}
		sections.put("_connection", connection);
	}

	public DataRow getSection(String name) {
		return sections.computeIfAbsent(name.toLowerCase(), k -> new DataRow());
	}
}
