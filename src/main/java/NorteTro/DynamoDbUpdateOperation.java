/*
 * Runs a DynamoDB UpdateItem: it reads the table's column descriptions through addRow, adds
 * update, condition and attribute-expression properties, and turns each key column that has a
 * value in the request into a key_name#, key_valuetype# and key_value# entry. The row list is
 * cleared before the write, and the operation is then marked as not returning rows.
 */
package NorteTro;

import java.util.Hashtable;
import java.util.Vector;

public class DynamoDbUpdateOperation extends DynamoQueryHandler implements OperationMarker, Describable {
   private Vector rows = new Vector<>();
   /**
    * Maps "internalName_internalType" to the column name, for example "price_N" to "Price".
    */
   private Hashtable columnPaths = new Hashtable<>();
   private String tableName = "";
   
   public void execute(RequestParams params) throws ActionException {
      this.init(params);
      
      LanguageService language = (LanguageService)params.getObject("language.service");
      DataRow connectionRow = language.getSection("_connection");
      DataRow queryRow = language.getSection("_query");
      this.tableName = this.getInternalTableName(params.getValue("table"));
      this.requestProps.put("query:table", params.getValue("table"));
      this.requestProps.put("connectionobject", connectionRow.getValue("connectionobject"));
      this.rows.clear();
      // Fills rows with one column-description row per table column through addRow.
      params.walk(new InsertSelectStep(), this.requestProps, this);
      // The update and update-filter text come from the language service's _query section, while
      // attribute names and values come from queryProps.
      String update = queryRow.getValue("DynamoDBUpdate");
      if (!Strings.isEmpty(update)) {
         String updateExpression = "  \"UpdateExpression\":  " + Strings.quote(update);
         this.requestProps.put("updateexpression", updateExpression);
      }

      String updateFilter = queryRow.getValue("DynamoDBUpdateFilter");
      if (!Strings.isEmpty(updateFilter)) {
         String conditionExpression = "  \"ConditionExpression\": " + Strings.quote(updateFilter);
         this.requestProps.put("ConditionExpression", conditionExpression);
      }

      String attributeValues = this.queryProps.getValue("DynamoDBExpressionAttributeValues");
      if (!Strings.isEmpty(attributeValues)) {
         String valuesExpression = "  \"ExpressionAttributeValues\": {  " + attributeValues + "  }";
         this.requestProps.put("ExpressionAttributeValues", valuesExpression);
      }

      String attributeNames = this.queryProps.getValue("DynamoDBExpressionAttributeNames");
      if (!Strings.isEmpty(attributeNames)) {
         String namesExpression = "  \"ExpressionAttributeNames\": {  " + attributeNames + "  }";
         this.requestProps.put("ExpressionAttributeNames", namesExpression);
      }

      for(int i = 0; i < this.rows.size(); ++i) {
         DataRow column = (DataRow)this.rows.elementAt(i);
         String internalName = column.getValue(ColumnsProcedure.internalNameKey);
         String internalType = column.getValue(ColumnsProcedure.internalTypeKey);
         boolean isKey = Strings.parseBoolean(column.getValue("IsKey"), false);
         String columnName = column.getValue("ColumnName");
         // A column with an internal name keeps its stored type; a key column without one is typed
         // from its system data type and addressed by its column name.
         if (!Strings.isEmpty(internalName)) {
            this.columnPaths.put(internalName + "_" + internalType, columnName);
         } else if (isKey) {
            // map the key's system type to a DynamoDB attribute type
            String systemType = column.getValue("SystemDataType").toLowerCase();
            // int, integer and double map to N, boolean to B and every other type to S.
            if (!systemType.equals("int") && !systemType.equals("integer") && !systemType.equals("double") && !systemType.equals("double")) {
               if (systemType.equals("boolean")) {
                  internalType = "B";
               } else {
                  internalType = "S";
               }
            } else {
               internalType = "N";
            }

            internalName = columnName;
         }

         // A key column is only sent when the request supplies a value under its column name.
         if (this.requestProps.getValue(columnName) != null && isKey) {
            this.requestProps.put("key_name#", internalName);
            this.requestProps.put("key_valuetype#", internalType);
            this.requestProps.put("key_value#", this.requestProps.getValue(columnName));
         }
      }

      this.requestProps.put("tablename", this.tableName);
      // Clears the column-description rows before executeWrite, which reports back through the
      // same addRow callback.
      this.rows.clear();
      this.executeWrite(new UpdateItemAction(), this.requestProps, this);
      this.markAsNonQuery();
   }

   public String getInfo() {
      StringBuffer buffer = new StringBuffer();
      buffer.append("<rsb:info                     desc='Executes a stored procedure.'>");
      buffer.append("<input name='*'               desc='Inputs may vary for various operations.' />");
      buffer.append("<output name='tablename'           desc='Displayed table name.' />");
      buffer.append("<output name='internaltablename'   desc='Internal table name.' />");
      buffer.append("<output name='basetemplate'        desc='Base template for the table.' />");
      buffer.append("</rsb:info>");
      return buffer.toString();
   }

   public void addRow(DataRow row) throws ActionException {
      this.rows.add(row);
   }
}
