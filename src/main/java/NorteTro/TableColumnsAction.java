package NorteTro;

/**
 * Finds tables through ListTables: one row per table whose name equals input tablename ignoring
 * case, or per table when the input is empty (tablename, internaltablename, basetemplate).
 */
public class TableColumnsAction extends DynamoDbConnector implements Describable {

  public void execute(RequestParams p) throws ActionException {
    configure(p);
    String wanted = p.getValue("tablename");
    String start = null;
    do {
      StringBuffer sb = new StringBuffer(start == null ? "{}" : "{\"ExclusiveStartTableName\": " + Strings.quote(start) + "}");
      invokeOperation(sb, "ListTables");
      try {
        request.post(url);
      } catch (Exception e) {
        String s = parseErrorMessage(request.getResponseText());
        throw new ServiceException(Strings.isEmpty(s) ? Strings.getMessage(e) : s);
      }
      JsonStreamParser reader = new JsonStreamParser();
      reader.parse(request.getResponseText());
      reader.moveTo("/json/TableNames");
      for (Object node : reader.getChildren()) {
        String name = ((PathNode) node).getValue();
        if (Strings.isEmpty(wanted) || name.equalsIgnoreCase(wanted)) {
          p.setValue("tablename", name);
          p.setValue("internaltablename", name);
          p.setValue("basetemplate", "");
          p.pushRow();
        }
      }
      start = null;
      if (reader.hasPath("/json/LastEvaluatedTableName")) {
        reader.moveTo("/json/LastEvaluatedTableName");
        start = reader.getValue();
      }
    } while (start != null);
  }
}
