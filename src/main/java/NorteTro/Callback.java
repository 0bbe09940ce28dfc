package NorteTro;

/**
 * Receives the result of an asynchronous run.
 */
public interface Callback {

	void complete(Object result);
}
