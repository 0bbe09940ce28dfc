package NorteTro;

/**
 * Receives the events of JsonStreamParser: names starting and ending, values as bytes, the text
 * between tokens and errors.
 */
public interface JsonHandler {

	void onStartName(String name);

	void onEndName(String name);

	void onValue(byte[] data);

	default void onText(String text) {
	}

	default void onError(int code, String message) {
	}
}
