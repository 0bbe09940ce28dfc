package NorteTro;

import java.io.IOException;

/**
 * The message of an HTTP request being served: headers, body and CGI-style parameters.
 */
public interface HttpMessage {

	String getHeader(String name);

	String getBody() throws IOException;

	/** CGI-style names such as HTTPS and HTTP_HOST; "" when absent, never null. */
	String getParam(String name);

	String getPath();

	String getQueryString();
}
