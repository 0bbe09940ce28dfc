package NorteTro;

/**
 * A runnable statement built from a script element.
 */
public interface Statement {

	void execute(Context ctx) throws ActionException;
}
