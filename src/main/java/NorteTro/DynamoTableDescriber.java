/*
 * Sends a DescribeTable request for the input table name and flattens the JSON answer into one
 * output row. As the streaming parser reports names starting and ending, path tracks the current
 * location, and onValue stores each value found below /json/Table/ under that location. execute
 * stores the request params in a field before parsing, because the callbacks write into them.
 */
package NorteTro;

/**
 * Describes the table in input tablename: one row whose values are those below Table in the
 * DescribeTable response, named by their path joined by '_' (keyschema_attributename#, ...).
 */
public class DynamoTableDescriber extends DynamoDbConnector implements Describable, JsonHandler {
  private static final String TABLE_PATH = "/json/Table/";
  private final StringBuilder path = new StringBuilder();
  private RequestParams params;

  public void execute(RequestParams p) throws ActionException {
    params = p;
    configure(p);
    StringBuffer sb = new StringBuffer("{\"TableName\": " + Strings.quote(p.getValue("tablename")) + "}");
    invokeOperation(sb, "DescribeTable");
    try {
      request.post(url);
    } catch (Exception e) {
      // A failed post prefers the service's own error text from the response body and falls back
      // to the exception message.
      String s = parseErrorMessage(request.getResponseText());
      throw new ServiceException(Strings.isEmpty(s) ? Strings.getMessage(e) : s);
    }
    new JsonStreamParser(this, null).parse(request.getResponseText());
    p.pushRow();
  }

  public void onStartName(String name) {
    if (!name.equals("")) path.append("/").append(name);
  }

  public void onEndName(String name) {
    // Removes the "/name" segment that onStartName added, so start and end events must pair; empty
    // names, such as array elements, add and remove nothing.
    if (!name.equals("")) path.setLength(path.length() - name.length() - 1);
  }

  public void onValue(byte[] data) {
    // A value at /json/Table/KeySchema/AttributeName becomes KeySchema_AttributeName#; elements of
    // one array share a path and so set the same name again.
    if (path.indexOf(TABLE_PATH) == 0)
      params.setValue(path.substring(TABLE_PATH.length()).replace('/', '_') + "#", Strings.unescape(unquote(Strings.fromBytes(data))));
  }
}
