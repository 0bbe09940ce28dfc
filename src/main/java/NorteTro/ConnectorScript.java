package NorteTro;

import java.util.Vector;

/**
 * A loaded script: its header information and its operations.
 */
public class ConnectorScript {

	/** The header of a script. */
	public static class Info {
		public String title, description, version, product, configuration, company, copyright,
				keywords, url, fileName, filePath;
	}

	public Info info = new Info();

	public Vector operations = new Vector();
}
