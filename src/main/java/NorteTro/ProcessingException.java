package NorteTro;

/**
 * An action's input or output could not be processed.
 */
public class ProcessingException extends ActionException {

	public ProcessingException(String message) {
		super("processing", message);
	}
}
