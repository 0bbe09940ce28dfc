package NorteTro;

/**
 * Translates an English text into the given language.
 */
public interface Translator {

	String translate(String language, String text);
}
