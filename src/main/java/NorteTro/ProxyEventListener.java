package NorteTro;

/**
 * Listener that ProxySettings forwards its client's events to.
 */
public interface ProxyEventListener {

	void handleNamedEvent(String name, int code, String message);

	void handleCodedEvent(int code, String message);

	void handleCodedValueEvent(int code, String value);
}
