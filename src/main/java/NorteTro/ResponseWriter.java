package NorteTro;

import java.io.IOException;

/**
 * Writes the engine's response body, or an error message, to the
 * output stream of the request context.
 */
class ResponseWriter implements ContentWriter {

  public void init(RequestContext context, ResultMeta result) throws SqlException {
    // Nothing to initialize.
  }

  /**
   * Writes the body retrieved from the engine to the output stream.
   */
  public void writeContent(RequestContext context) throws SqlException {
    byte[] body = context.client.body;
    try {
      if (context.output != null && body != null) {
        context.output.write(body);
        context.output.flush();
      }
    }
    catch (IOException ioe) {
      throw new SqlException("rsb:write_response", "The Feedhub Engine failed to write to the response because of the following error. " + IOFailure.describeError(ioe));
    }
  }

  /**
   * Writes the SqlException returned by the engine back to the client.
   */
  public void writeError(RequestContext context, SqlException ex) throws SqlException {
    try {
      if (context.output != null && ex != null) {
        context.output.write(Strings.getBytes("ERROR:" + IOFailure.describeError(ex), "utf-8"));
        context.output.flush();
      }
    }
    catch (IOException ioe) {
      throw new SqlException("rsb:write_response", "The Feedhub Engine failed to write to the response because of the following error. " + IOFailure.describeError(ioe));
    }
  }

  public void finish(RequestContext context) throws SqlException {
    // Nothing to finish.
  }

}
