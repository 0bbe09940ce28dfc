package NorteTro;

/**
 * Adds the values of an OData request to a context.
 */
public interface RequestHandler {

	Bag addODataParams(Context context, ODataRequest request) throws ActionException;
}
