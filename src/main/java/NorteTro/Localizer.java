/*
 * Translates a message key into the language last set with setLanguage, then fills in any
 * parameters with MessageFormat. createException wraps that text in an ActionException.
 */
package NorteTro;

import java.text.MessageFormat;

/**
 * Formats messages in the current language through a Translator.
 */
public class Localizer {

	public static final String JAPANESE = "ja";

	private static String language = "en";

	public static void setLanguage(String lang) {
		language = lang;
	}

	public static String format(Translator t, String msg, Object[] params) {
		String text = t.translate(language, msg);
		// With no parameters, MessageFormat is skipped, so apostrophes and braces in the
		// translated text stay as written.
		return params == null || params.length == 0 ? text : MessageFormat.format(text, params);
	}

	public static ActionException createException(Translator t, String errorType, String category, Object[] params) {
		return new ActionException(errorType, format(t, category, params));
	}
}
