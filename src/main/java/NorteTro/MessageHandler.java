package NorteTro;

/**
 * Handles a message (a bag of values) in a context.
 */
public interface MessageHandler {

	void handle(Context cxt, Bag message) throws ActionException;
}
