package NorteTro;

/**
 * An HTTP request served by the host server.
 */
public interface HttpRequest {

	HttpMessage getMessage();

	default String getParam(String name) {
		return getMessage().getParam(name);
	}
}
