package NorteTro;

/**
 * Writes a response to the output of a request context.
 */
public interface ContentWriter {

	void init(RequestContext context, ResultMeta result) throws SqlException;

	void writeContent(RequestContext context) throws SqlException;

	void writeError(RequestContext context, SqlException ex) throws SqlException;

	void finish(RequestContext context) throws SqlException;
}
