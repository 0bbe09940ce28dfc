package core;

/**
 * The language of the driver's messages.
 */
public class Messages {

	private static String language = "en";

	public static void setLanguage(String lang) {
		language = lang;
	}
}
