package NorteTro;

/**
 * Receives the events a ProxyClient raises.
 */
public interface ProxyEventHandler {

	void onNamedEvent(String name, int code, String message);

	void onCodedEvent(int code, String message);

	void onCodedValueEvent(int code, String value);
}
