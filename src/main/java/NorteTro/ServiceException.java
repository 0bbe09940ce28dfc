package NorteTro;

/**
 * The service answered with an error; its message is kept verbatim.
 */
public class ServiceException extends ActionException {

	public ServiceException(String message) {
		super("service", message);
	}
}
