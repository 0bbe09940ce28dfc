package NorteTro;

/**
 * A parsed OData request URL, supplied by the caller: path, query and parameters.
 */
public interface ODataRequest {

	String getPath();

	String getQuery();

	String[] getParamNames();

	String[] getValues(String name);
}
