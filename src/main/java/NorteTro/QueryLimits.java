package NorteTro;

/**
 * The LIMIT and OFFSET of a query; 0 means none.
 */
public class QueryLimits {

	public int limit;
	public int offset;
}
