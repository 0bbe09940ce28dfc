/*
 * Runs a DynamoDB select: it builds request properties (projection, key or filter condition,
 * attribute names and values, paging key) and runs either a scan or a query command. Column
 * metadata is gathered first, through the same addRow callback that later collects result rows, so
 * rows is cleared between the two uses. emitRows turns the results into a schema pass and data
 * rows, and writes a paging token of the form "index|key" into a trailing rows@next column that
 * the next call reads back.
 */
package NorteTro;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

public class DynamoDbSelectOperation extends DynamoQueryHandler implements OperationMarker, Describable {
   /**
    * -1 means no limit; only values above 0 turn limiting on.
    */
   private int limit = -1;
   private int remainingLimit = -1;
   private int startIndex = 0;
   private Vector rows = new Vector<>();
   /**
    * Stays null when the projection path is taken; emitRows then loads the key columns itself.
    */
   private Vector<String> keyColumns = null;
   private String tableName = "";
   private boolean disableTypeDetection = false;

   public void execute(RequestParams params) throws ActionException {
      this.init(params);
      this.disableTypeDetection = Strings.parseBoolean(this.connectionProps.getValue("disableTypeDetection"), this.disableTypeDetection);
      this.tableName = this.getInternalTableName(params.getValue("table"));
      // A scan is used unless a key-only condition later swaps in a query.
      Describable command = new DynamoScanCommand();
      HashMap xpathColumns = new HashMap<>();
      String select = this.queryProps.getValue("DynamoDBSelect");
      if (!Strings.isEmpty(select)) {
         String projection = "  \"ProjectionExpression\": " + Strings.quote(select);
         this.requestProps.put("ProjectionExpression", projection);
         String[] columns = Strings.split(this.queryProps.getValue("DynamoDBSelectColumns"), ',');
         String[] xpaths = Strings.split(this.queryProps.getValue("DynamoDBSelectXPathList"), ',');
         // A column name containing a comma would split into more parts than its XPath, which is
         // why a count mismatch is reported as an unsupported comma.
         if (columns.length != xpaths.length) {
            throw new ProcessingException("The comma character is not currently supported in the column name.");
         }

         for(int i = 0; i < xpaths.length; ++i) {
            // XPaths are lowercased here and wherever they are looked up, so matching ignores
            // case.
            xpathColumns.put(xpaths[i].toLowerCase(), columns[i]);
            this.requestProps.put("ColumnTypesToPush#", "UNKNOWN");
            this.requestProps.put("ColumnXPathsToPush#", xpaths[i].toLowerCase());
         }
      } else {
         this.keyColumns = new Vector<>();
         this.requestProps.put("query:table", params.getValue("table"));
         this.requestProps.put("connectionobject", this.connectionProps.getValue("connectionobject"));
         this.rows.clear();
         // Passing this as the receiver makes addRow collect one column-description row per table
         // column.
         params.walk(new InsertSelectStep(), this.requestProps, this);

         for(int i = 0; i < this.rows.size(); ++i) {
            DataRow column = (DataRow)this.rows.elementAt(i);
            // Only columns with an XPath are mapped, and a repeated XPath keeps its first column.
            if (!Strings.isEmpty(column.getValue(ColumnsProcedure.xpathKey)) && !xpathColumns.containsKey(column.getValue(ColumnsProcedure.xpathKey).toLowerCase())) {
               xpathColumns.put(column.getValue(ColumnsProcedure.xpathKey).toLowerCase(), column.getValue("ColumnName"));
               this.requestProps.put("ColumnTypesToPush#", column.getValue(ColumnsProcedure.internalTypeKey));
               this.requestProps.put("ColumnXPathsToPush#", column.getValue(ColumnsProcedure.xpathKey).toLowerCase());
               if (!Strings.isEmpty(column.getValue("IsKey")) && Strings.parseBoolean(column.getValue("IsKey"), false)) {
                  this.keyColumns.add(column.getValue("ColumnName"));
               }
            }
         }
      }

      String where = this.queryProps.getValue("DynamoDBWhere");
      if (!Strings.isEmpty(where)) {
         // When the condition only names keys, a query with KeyConditionExpression is used;
         // otherwise a scan applies it as FilterExpression.
         if (Strings.parseBoolean(this.queryProps.getValue("DynamoDBFilterOnlyKeys"), false)) {
            command = new DynamoQueryOperation();
            String keyCondition = "  \"KeyConditionExpression\": " + Strings.quote(where);
            this.requestProps.put("KeyConditionExpression", keyCondition);
         } else {
            command = new DynamoScanCommand();
            String filter = "  \"FilterExpression\": " + Strings.quote(where);
            this.requestProps.put("FilterExpression", filter);
         }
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

      if (!Strings.isEmpty(this.queryProps.getValue("Limit"))) {
         this.limit = Strings.parseInt(this.queryProps.getValue("Limit"));
      }

      // the schema is only written for the first page
      boolean writeSchema = true;
      // A non-empty rows@next means this is a later page, so the schema rows are skipped.
      if (!Strings.isEmpty(this.requestProps.getValue("rows@next"))) {
         writeSchema = false;
         String next = this.requestProps.getValue("rows@next");
         // The token is the row index, a bar, then the key JSON: "40|{\"id\":{\"S\":\"a\"}}" gives
         // startIndex 40 and that JSON as ExclusiveStartKey.
         this.startIndex = Strings.parseInt(next.substring(0, next.indexOf("|")));
         String startKey = next.substring(next.indexOf("{"));
         String exclusiveStartKey = "  \"ExclusiveStartKey\": " + startKey;
         this.requestProps.put("ExclusiveStartKey", exclusiveStartKey);
      }

      this.requestProps.put("SeparatorCharacter", ParamEncoder.encode(this.connectionProps.getValue("SeparatorCharacter")));
      this.requestProps.put("TableName", this.tableName);
      // Clears the column-description rows so that only result rows collected by executeWrite
      // remain.
      this.rows.clear();
      if (this.limit > 0) {
         // The rows still allowed after this page's offset: limit 100 with startIndex 40 leaves
         // 60.
         this.remainingLimit = this.limit - this.startIndex;

         if (this.limit > 0) {
            // Only the query command receives the remaining limit; scans rely on the row checks in
            // emitRows.
            if (!(command instanceof DynamoScanCommand)) {
               this.requestProps.put("Limit", "" + this.remainingLimit);
            }

            this.executeWrite(command, this.requestProps, this);
            this.emitRows(params, xpathColumns, writeSchema);
         }
      } else {
         this.executeWrite(command, this.requestProps, this);
         this.emitRows(params, xpathColumns, writeSchema);
      }

   }

   private void emitRows(RequestParams params, HashMap<String, String> xpathColumns, boolean writeSchema) throws ActionException {
      if (this.rows.size() > 0) {
         // On the projection path no column descriptions were read, so key columns are fetched
         // here for the IsKey schema field.
         if (this.keyColumns == null) {
            this.keyColumns = new Vector<>();
            this.requestProps.put("query:table", params.getValue("table"));
            this.requestProps.put("connectionobject", this.connectionProps.getValue("connectionobject"));
            for (DataRow column : params.executeQuery(new InsertSelectStep(), this.requestProps)) {
               if (!Strings.isEmpty(column.getValue("IsKey")) && Strings.parseBoolean(column.getValue("IsKey"), false)) {
                  this.keyColumns.add(column.getValue("ColumnName"));
               }
            }
         }

         if (writeSchema) {
            // The first result row carries parallel XPath and DataType lists that describe the
            // columns; data rows start at index 1.
            DataRow firstRow = (DataRow)this.rows.elementAt(0);
            int xpathCount = firstRow.getCount("XPath");
            // The writer is off while schema rows are pushed and is switched back on after the
            // schema pass.
            this.connection.getWriter().setEnabled(false);

            for(int i = 0; i < xpathCount; ++i) {
               String columnName = xpathColumns.get(firstRow.getValueAt("XPath", i));
               // XPaths with no mapped column are left out of the schema.
               if (!Strings.isEmpty(columnName)) {
                  this.connection.setField("@isschema", "true");
                  this.connection.setField("ColumnName", columnName);
                  this.setColumnType(params, firstRow.getValueAt("DataType", i));
                  this.connection.setField("TableName", this.tableName);
                  this.connection.setField("IsHidden", "false");
                  this.connection.setField("IsDBGenerated", "false");
                  this.connection.setField("IsOwnedByDB", "false");
                  if (this.keyColumns.contains(columnName)) {
                     this.connection.setField("IsNullable", "false");
                     this.connection.setField("IsKey", "true");
                  } else {
                     this.connection.setField("IsNullable", "true");
                     this.connection.setField("IsKey", "false");
                  }

                  this.connection.pushRow();
               }
            }
         }
      }

      this.connection.getWriter().setEnabled(true);

      for(int i = 1; i < this.rows.size(); ++i) {
         DataRow row = (DataRow)this.rows.elementAt(i);
         if (i == 1) {
            // Built once from the first data row: lowercased column name to value position, with
            // rows@next placed after the mapped columns.
            HashMap columnIndexes = new HashMap<>();
            HashMap indexes = row.getIndexes();
            Enumeration keys = Strings.keys(indexes);

            while(keys.hasMoreElements()) {
               String xpath = (String)keys.nextElement();
               if (xpathColumns.containsKey(xpath)) {
                  Integer index = (Integer)indexes.get(xpath);
                  columnIndexes.put(xpathColumns.get(xpath).toLowerCase(), index);
               }
            }

            columnIndexes.put("rows@next", columnIndexes.size());
            this.connection.getWriter().setColumnIndexes(columnIndexes);
         }

         Vector values = row.getColumnValues();
         String next = null;
         // A next token is only produced when no limit is set or the limit lies beyond this row:
         // limit 50 and startIndex 40 give tokens only for i below 10.
         if (row.getIndexes().containsKey("LastEvaluatedKey") && (this.limit < 1 || this.limit > this.startIndex + i)) {
            int keyIndex = (Integer)row.getIndexes().get("LastEvaluatedKey");
            if (values.elementAt(keyIndex) != null && !Strings.isEmpty((String)values.elementAt(keyIndex))) {
               next = this.startIndex + i + "|" + values.elementAt(keyIndex);
            }
         }

         // The token, or null, goes into the writer's last value slot, which is the rows@next
         // column.
         values.set(this.connection.getWriter().getValues().size() - 1, next);
         this.connection.getWriter().setRowList(values);
         // Rows past the limit are not pushed: with limit 50 and startIndex 40, rows 1 to 10 are
         // pushed and row 11 is not.
         if (this.limit < 1 || this.limit >= this.startIndex + i) {
            params.pushRow();
         }
      }

   }

   /**
    * Returns a fixed XML description of this operation's inputs and outputs.
    */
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

   /**
    * Callback for both the column walk and executeWrite; which kind of row arrives depends on
    * which call is running.
    */
   public void addRow(DataRow row) throws ActionException {
      this.rows.add(row);
   }
}
