/*
 * Builds the opening rsb:connector and rsb:operation tags by placing the given values into
 * single-quoted attributes, each tag ended by a newline.
 */
package NorteTro;

/**
 * Writes the opening tags of connector descriptions.
 */
public class InfoWriter {

	public static String connectorHeader(Context context, String libPath) {
		return "<rsb:connector path='" + libPath + "'>\n";
	}

	public static String operationHeader(String name, String desc, String category) {
		return "<rsb:operation name='" + name + "' desc='" + desc + "' category='" + category + "'>\n";
	}
}
