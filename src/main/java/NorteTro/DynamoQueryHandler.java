package NorteTro;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base for DynamoDB handlers. It reads connection options, runs actions with retries on
 * throttling, and turns plain JSON values into DynamoDB's typed attribute JSON.
 */
public class DynamoQueryHandler
{
    /**
     * Parameters of the connection.
     */
    protected RequestParams connection = null;

    /**
     * Non-normalized parameters of the recent request.
     */
    protected DataRow requestProps = null;

    /**
     * Normalized version of the recent SQL query properties.
     */
    protected DataRow queryProps = null;

    /**
     * Connection definition.
     */
    protected DataRow connectionProps = null;

    /**
     * When true, every column is reported as a string.
     */
    protected boolean disableTypeDetection = false;

    /**
     * How number columns are reported: DOUBLE, DECIMAL or STRING.
     */
    protected String numberColumnMode = "DOUBLE";
    /**
     * Retries after a ProvisionedThroughputExceededException. Overridden by maximumRequestRetries
     * in init.
     */
    private int maxRetries = 5;

    /**
     * Initialize the query handler.
     *
     * @param connection Connection parameters.
     * @throws ActionException Thrown if processing fails.
     */
    protected void init(RequestParams connection)
            throws ActionException
    {
        this.connection = connection;
        this.requestProps = connection.getRequestRow();

        // Flatten (de-normalize) the request.
        Strings.flatten(connection.getInput(), requestProps, false);
        RequestMapper.map(connection, requestProps);

        // Read the normalized connection and query sections.
        LanguageService ls
                = (LanguageService)connection.getObject("language.service");

        this.connectionProps = ls.getSection("_connection");
        this.queryProps = ls.getSection("_query");

        // The current value is passed as the fallback when the setting is absent.
        this.disableTypeDetection = Strings.toBoolean(
                this.connectionProps.getValue("disableTypeDetection"),
                this.disableTypeDetection);

        // Case-sensitive match. Any other value, or none, leaves DOUBLE.
        if( "DECIMAL".equals(
                this.connectionProps.getValue("numbercolumnmode")) )
            this.numberColumnMode = "DECIMAL";
        else if( "STRING".equals(
                this.connectionProps.getValue("numbercolumnmode")) )
            this.numberColumnMode = "STRING";

        // An empty setting keeps 5. Otherwise the current value is the fallback for Strings.toInt.
        if( !Strings.isEmpty(this.connectionProps.getValue("maximumRequestRetries")) )
            this.maxRetries = Strings.toInt(
                    this.connectionProps.getValue("maximumRequestRetries"), this.maxRetries);
    }

    /**
     * Execute a request on DynamoDB.
     * @param action The action object to execute.
     * @param row This data row from the request.
     * @return An array of data rows representing the result of the request.
     * @throws ActionException Thrown if processing fails.
     */
    protected DataRow[] executeRequest( Describable action, DataRow row )
       throws ActionException
    {
        return executeRequestWithRetry(action, row, 0);
    }

    /**
     * Recursive retry. Each throttling failure waits retryCount seconds, then resends. With 5
     * retries the waits are 1+2+3+4+5 = 15 s, and the sixth failure is rethrown. Any other error
     * is rethrown at once.
     */
    private DataRow[] executeRequestWithRetry( Describable action, DataRow row, int retryCount )
            throws ActionException
    {
        DataRow[] results = null;
        try
        {
            results = ((ScriptContext)this.connection)
                    .executeQuery( action, row );
        }
        catch( ActionException ae )
        {
            String error = Strings.getMessage(ae);

            // Use incremental backoff retries for ProvisionedThroughputExceededException.
            if( error.contains("ProvisionedThroughputExceededException") && retryCount < this.maxRetries )
            {
                try
                {
                    // The pre-increment makes the first delay 1000 ms and passes the raised count
                    // to the next call.
                    Thread.sleep( ++retryCount * 1000 );
                }
                catch( Exception e )
                {
                    // ignore it.
                }

                results = executeRequestWithRetry(action, row, retryCount);
            }
            else
            {
                throw ae;
            }
        }
        return results;
    }

    /**
     * Execute a command that does not return results.
     * @param action The action object to execute.
     * @param row This data row from the request.
     * @param marker Marker being sent.
     * @throws ActionException Thrown if processing fails.
     */
    protected void executeWrite( Describable action, DataRow row, OperationMarker marker )
            throws ActionException
    {
        executeWriteWithRetry(action, row, marker, 0);
    }

    /**
     * Same retry rule as executeRequestWithRetry. The write is resent with the same row and
     * marker.
     */
    private void executeWriteWithRetry( Describable action, DataRow row, OperationMarker marker, int retryCount )
            throws ActionException
    {
        try
        {
            ((ScriptContext)this.connection)
                    .walk( action, row, marker );
        }
        catch( ActionException ae )
        {
            String error = Strings.getMessage(ae);

            // Use incremental backoff retries for ProvisionedThroughputExceededException.
            if( error.contains("ProvisionedThroughputExceededException") && retryCount < this.maxRetries )
            {
                try
                {
                    Thread.sleep( ++retryCount * 1000 );
                }
                catch( Exception e )
                {
                    // ignore it.
                }

                executeWriteWithRetry(action, row, marker, retryCount);
            }
            else
            {
                throw ae;
            }
        }
    }

    /**
     * Validate a JSON string to ensure that the JSON represents an array of numeric primitive values.
     * @param json  The JSON string to validate.
     * @param columnName The columns formal name.
     * @return true if the JSON represents a valid array of numeric primitive values, false if anything else.
     * @throws ActionException Thrown if invalid JSON.
     */
    protected static boolean validateJsonArray( String columnName, String json )
       throws ActionException
    {
        // Elements are read one by one. The first nested value or non-numeric value returns false,
        // and an empty array returns true. Quotes are stripped first, so ["1", 2] passes. Any
        // parse or navigation error becomes an exception naming the column.
        boolean valid = true;
        JsonStreamParser reader = new JsonStreamParser();

        try
        {
            reader.parse(json);
            reader.moveTo( "/json" );
            for( int i=0; i<reader.getChildCount(); i++ )
            {
                // Reader paths count children from 1, so element i is "/json/[i+1]".
                reader.moveTo("/json/[" + (i+1) + "]");
                // Must be a primitive value, not a struct or collection.
                if( reader.getChildCount()>0 )
                    return false;
                String value = Strings.trim(stripQuotes(reader.getValue()));
                if( !Strings.isNumeric(value) )
                    return false;
                // Return to the array so the loop condition counts its elements again.
                reader.moveTo("/json");
            }
        }
        catch( Exception e )
        {
            throw ExceptionFactory.create("Core ADO Exception", "Invalid JSON input for the column {0}. Input the array in JSON format with no child elements.", new Object[] { columnName });
        }

        return valid;
    }

    /**
     * Runs the batch write and reports every unprocessed and processed item as a LastResultInfo row.
     */
    protected void processBatchResults( QueryRunner.StatementType operation,
                                        QueryRunner runner,
                                        String tableName,
                                        java.util.Vector items,
                                        ColumnDefinition[] cd,
                                        String[] keys,
                                        String maxRetrySuffix,
                                        int statusIndex,
                                        int tableIndex,
                                        int operationIndex,
                                        int errorIndex )
            throws ActionException
    {
        // Runs BatchWriteItems once. A failure does not throw; its message becomes the status of
        // every remaining item. At most the first 25 items are considered, which is DynamoDB's
        // per-call BatchWriteItem limit. Reported items are removed from items.
        int count = 25;
        String statusStr = "Processed";
        String opName = "";
        String itemPrefix = "";
        String opStr = "";

        // Any other statement type leaves opName, prefix and opStr empty.
        if( operation == QueryRunner.StatementType.InsertSelect )
        {
            opName = "putitem_json";
            itemPrefix = "UnprocessedItems_" + tableName + "_PutRequest_Item_";
            opStr = "Insert";
        }
        else if( operation == QueryRunner.StatementType.DeleteSelect )
        {
            opName = "deleteitem_json";
            itemPrefix = "UnprocessedItems_" + tableName + "_DeleteRequest_Key_";
            opStr = "Delete";
        }

        DataRow[] results = null;
        try
        {
            results = this.executeRequest(new BatchWriteItems(), this.requestProps);
        }
        catch( Exception e )
        {
            statusStr = Strings.getMessage(e);
        }

        // Removed after the batch call, whether it succeeded or failed.
        this.requestProps.remove(opName);

        if( items.size() < 25 )
            count = items.size();

        if( results != null && results.length>0 )
        {
            DataRow result = results[0];

            // Process if there are any unprocessed items.
            for( int i=0; i<result.getCount( itemPrefix + maxRetrySuffix); i++ )
            {
                String[] cleanInfo = new String[cd.length];
                cleanInfo[statusIndex] = "Unprocessed";
                cleanInfo[tableIndex] = tableName;
                cleanInfo[operationIndex] = opStr;
                cleanInfo[errorIndex] = "True";

                // keys[j] names the column at position j of the row. Empty entries are left null.
                for( int j=0; j<keys.length; j++ )
                {
                    if( !Strings.isEmpty(keys[j]) )
                    {
                        cleanInfo[j] = result.getValueAt( itemPrefix + keys[j], i );
                    }
                }

                // An item matches the unprocessed entry only if every field is equal. The match is
                // removed and count lowered, so it is not reported again as processed.
                for( int j=0; j<count; j++ )
                {
                    Hashtable item = (Hashtable)items.elementAt(j);
                    Enumeration e = item.keys();
                    boolean matched = true;

                    while( e.hasMoreElements() )
                    {
                        String key = (String)e.nextElement();
                        String value = (String)item.get(key);

                        if( !result.getValueAt( itemPrefix + key, i ).equals(value) )
                        {
                            matched = false;
                            break;
                        }
                    }

                    if( matched )
                    {
                        items.removeElementAt(j);
                        count--;
                        break;
                    }
                }

                runner.addRow( "LastResultInfo", cd, cleanInfo );
            }
        }

        // The first remaining item is reported and removed until none are left.
        int i=0;
        // i stays 0 because each pass removes items[0]. Example: 30 items with 2 matched as
        // unprocessed gives count 23, so 23 rows are reported and 5 items stay for the caller.
        while( i<count )
        {
            Hashtable item = (Hashtable)items.elementAt(i);

            String[] cleanInfo = new String[cd.length];
            cleanInfo[statusIndex] = statusStr;
            cleanInfo[tableIndex] = tableName;
            cleanInfo[operationIndex] = opStr;
            cleanInfo[errorIndex] = "False";

            for( int j=0; j<keys.length; j++ )
            {
                if( !Strings.isEmpty(keys[j]) && item.containsKey(keys[j]) )
                    cleanInfo[j] = (String)item.get(keys[j]);
            }

            items.removeElementAt(i);
            count--;

            runner.addRow( "LastResultInfo", cd, cleanInfo );
        }
    }

    /**
     * Remove leading and trailing quotes.
     * @param value The value to fixup.
     * @return Fixed up value.
     */
    protected static String stripQuotes( String value )
    {
        // Only one surrounding pair is removed, and a lone quote is returned as is. Example:
        // "\"a\"" becomes "a".
        if( !value.startsWith("\"") || !value.endsWith("\"") ||
            value.length()<=1 )
        {
            return value;
        }
        else
        {
            return value.substring(1,value.length()-1);
        }
    }

    /**
     * Determines the internal Dynamo table name for the table.
     * @return table name.
     * @throws ActionException Thrown if processing fails.
     */
    protected String getInternalTableName( String tableName )
            throws ActionException
    {
        // Exactly one TableColumns row is required. The name falls back from that row's
        // internaltablename to the connection's internaltablename, then to its table value.
        // requestProps is left holding the internal name.
        String internalName;
        this.requestProps.setValue("tablename", tableName);
        this.requestProps.setValue("connectionobject", this.connectionProps.getValue("connectionobject"));

        // Use TableColumns to determine the table's internal name.
        DataRow[] table = ((ScriptContext)this.connection).executeQuery(new TableColumnsAction(), this.requestProps);
        if( table.length!=1 )
            throw new ActionException( "TableColumns", "Unable to find the table " + tableName + "." );

        // Replace the table with the internal name, since they may be different.
        this.requestProps.setValue("tablename", table[0].getValue("internaltablename"));

        // Sometimes the request connection will have the internal table name
        // Or table name, sometimes it wont but the metadata API will.
        internalName = table[0].getValue("internaltablename");
        if( Strings.isEmpty(internalName) )
            internalName = this.connection.getValue("internaltablename");
        if( Strings.isEmpty(internalName) )
            internalName = this.connection.getValue("table");

        return internalName;
    }

    /**
     * Mark the query as a non-query operation.
     * @throws ActionException Thrown if processing fails.
     */
    protected void markAsNonQuery()
            throws ActionException
    {
        // Reads the table's columns, sets each key column's value on the connection, then marks
        // the request as a non-query with one affected row before submitting.
        Vector params = new Vector();
        DataRow[] cols;

        String tableName = this.connection.getValue("table");
        this.requestProps.setValue("query:table", tableName);
        this.requestProps.setValue("connectionobject", this.connectionProps.getValue("connectionobject"));

        // Add key value parameters to the service.
        cols = this.connection.executeQuery(new InsertSelectStep(),
                this.requestProps);
        for( DataRow row : cols )
        {
            if( Strings.toBoolean(row.getValue("IsKey"), false) )
            {
                String columnName = row.getValue("ColumnName");
                this.connection.setValue( columnName, this.connection.getValue(columnName) );
            }
        }
        this.connection.setValue("@isnonquery", "true" );
        this.connection.setValue("affectedrows", "1" );

        this.connection.pushRow();
    }

    /**
     * Set a column type based on an externally discovered type.
     * @param column The column to set the type on.
     * @param externalType The external data type to set.
     * @throws ActionException Thrown if processing fails.
     */
    protected void setColumnType( RequestParams column, String externalType )
        throws ActionException
    {
        // Only "decimal" keeps a numeric type. DECIMAL mode sets precision and scale 38 with size
        // 17, and DOUBLE maps to double. STRING mode, other types and disabled detection all give
        // a 2000-size string.
        if( !this.disableTypeDetection )
        {
            String sysType = TypeCodes.toSystemType(externalType.toUpperCase());
            column.setValue( "SystemDataType", sysType );
            column.setValue( "DataType", sysType );
            if (sysType.equals("decimal"))
            {
                if (numberColumnMode.equals("DECIMAL"))
                {
                    column.setValue("ColumnSize", "17");
                    column.setValue("NUMERICPRECISION", "38");
                    column.setValue("NumericScale", "38");
                }
                else if (numberColumnMode.equals("DOUBLE"))
                {
                    column.setValue( "SystemDataType", "double");
                    column.setValue( "DataType", "double");
                }
                else
                {
                    column.setValue( "SystemDataType", "string");
                    column.setValue( "DataType", "string");
                    column.setValue( "ColumnSize", "2000" );
                }
            }
            else
            {
                column.setValue( "SystemDataType", "string");
                column.setValue( "DataType", "string");
                column.setValue( "ColumnSize", "2000" );
            }
        }
        else
        {
            column.setValue( "SystemDataType", "string");
            column.setValue( "DataType", "string");
            column.setValue( "ColumnSize", "2000" );
        }
    }

    /**
     * Converts a plain JSON array or map to Dynamo's typed JSON representation.
     * @param input The JSON input to convert.
     * @param columnName The column's formal name.
     * @return The JSON result of the conversion.
     * @throws ActionException Thrown if processing fails.
     */
    public static String convertToDynamoJson( String input, String columnName )
            throws ActionException
    {
        StringBuilder sb = new StringBuilder(input.length());
        JsonStreamParser reader = new JsonStreamParser();
        // Raw values pass each scalar's text to detectType as written.
        reader.setDecodeEscapes(false);
        reader.parse(input);
        reader.moveTo("/json");
        appendJsonValue( reader, sb, columnName );
        return sb.toString();
    }

    /**
     * Appends a JSON value to the string builder and figures out its type in the
     * process.
     *
     * @param reader    JSON reader to read from.
     * @param sb        String builder to write to.
     * @param columnName Name of the parent column.
     * @return DynamoDB type for the value that was inserted.
     * @throws ActionException Thrown if processing fails.
     */
    public static String appendJsonValue( JsonStreamParser reader, StringBuilder sb, String columnName )
            throws ActionException
    {
        // Recursive. It writes the value at the reader's position and returns its DynamoDB type
        // code.
        String type = "UNKNOWN";
        String rootPath = reader.getPath();
        String name = reader.getCurrentName().equals("") ? "" : "\"" + reader.getCurrentName() + "\":";

        if( reader.getChildCount()>0 )
        {
            // Could be a map or an array.
            String currType = "UNKNOWN";
            // Try to reserve enough memory to complete this scan without growing.
            int count = reader.getChildCount();
            // Capacity estimate of 10 characters per child, so 8 children reserve 80.
            StringBuilder val = new StringBuilder(count*10);
            // The same elements as list members: scalars typed like map members.
            StringBuilder list = new StringBuilder(count*10);
            boolean scalars = true;
            for( int i=0; i<count; i++ )
            {
                reader.moveTo(rootPath + "/[" + (i + 1) + "]");
                if( i>0 ) { val.append(","); list.append(","); }
                StringBuilder element = new StringBuilder();
                // currType is overwritten each pass, so an array's set type follows its last
                // element only.
                currType = appendJsonValue( reader, element, columnName );
                boolean scalar = currType.equals("S") || currType.equals("N") || currType.equals("BOOL");
                scalars = scalars && scalar;
                val.append(element);
                list.append( scalar ? "{\"" + currType + "\":" + element + "}" : element );
            }
            // Move back to the container before reading child names, so the caller's next sibling
            // path resolves from here.
            reader.moveTo(rootPath);

            // Unnamed children mean an array; named children mean a map.
            if( ((PathNode) reader.getChildren().elementAt(0)).getName().equals("") )
            {
                // Only a named map member holding scalar values might be a set.
                if( !scalars || name.equals("") || rootPath.equals("/json") )
                    type = "L";
                else if( currType.equals("S") )
                    type = "SS";
                else if( currType.equals("N") )
                    type = "NS";
                else if( currType.equals("B") )
                    type = "BS";
                else
                    type = "L";
            }
            else
                type = "M";

            // The root gets no name; the caller writes it.
            String prefix = rootPath.equals("/json") ? "" : name;

            if( type.equals("M") )
                sb.append( prefix + "{\"" + type + "\":{" + val + "}}" );
            else
                sb.append( prefix + "{\"" + type + "\":[" + (type.equals("L") ? list : val) + "]}" );
        }
        else
        {
            // Basic scalar value.
            String v = reader.getValue();
            // With "S" supplied, numeric text becomes N, true or false becomes BOOL, and anything
            // else becomes S.
            type = detectType(v, "S", columnName);
            // DynamoDB's typed JSON carries numbers as strings, so N values are quoted.
            if( type.equals("N") )
                v = Strings.quote(v);
            if( name.equals("") )
                sb.append(v);
            else
                sb.append( name + "{\"" + type + "\":" + v + "}" );
        }

        return type;
    }

    /**
     * A Number gives N. Anything else is typed from its text, and null becomes "null".
     */
    public static String detectValueType( Object value, String type, String columnName ) throws ActionException
    {
        String outType = "UNKNOWN";
        if( value instanceof Number )
            outType = "N";
        else
            outType = detectStringType("" + value, type, columnName);

        return outType;
    }

    /**
     * A quoted field is typed from its value, never from numeric text alone. An unquoted numeric
     * field is N.
     */
    public static String detectFieldType( FieldValue field, String type, String columnName ) throws ActionException
    {
        String outType = "UNKNOWN";
        if( field.quoted || !Strings.isNumeric("" + field.value) )
            outType = detectValueType(field.value, type, columnName);
        else
            outType = "N";
        return outType;
    }

    /**
     * Codes 91/93 are '[' and ']', 123/125 are '{' and '}', and 34 is '"'. true or false in any
     * case is BOOL before anything else. Any supplied type other than UNKNOWN is returned
     * unchanged.
     */
    public static String detectStringType( String value, String suppliedType, String columnName ) throws ActionException
    {
        String type = "UNKNOWN";

        if( value.equalsIgnoreCase("false") || value.equalsIgnoreCase("true") )
        {
            type = "BOOL";
        }
        else if( !suppliedType.equals("UNKNOWN") )
        {
            if( (suppliedType.equals("BS") || suppliedType.equals("NS") || suppliedType.equals("SS") || suppliedType.equals("L")) &&
                value.indexOf(91)==0 && value.lastIndexOf(93)==value.length()-1 )
                type = suppliedType;
            else if( suppliedType.equals("B") )
                type = suppliedType;
            else if( suppliedType.equals("M") &&
                value.indexOf(123)==0 && value.lastIndexOf(125)==value.length()-1 )
                type = suppliedType;
            else
                type = suppliedType;
        }
        else
        {
            // Without a supplied type, a bracketed all-number array such as [1,2] gives NS, and
            // one with quotes or braces gives S. Braced text gives M, and anything else, including
            // "", stays UNKNOWN.
            if( value.indexOf(91)==0 && value.lastIndexOf(93)==value.length()-1 )
            {
                // If the array contains strings or objects, or is not all numbers, assume it's a string.
                if( value.indexOf(34)!=-1 || value.indexOf(123)!=-1 || !validateJsonArray(columnName, value) )
                    type = "S";
                else
                // Otherwise, assume it's an NS.
                    type = "NS";
            }
            else if( value.indexOf(123)==0 && value.lastIndexOf(125)==value.length()-1 )
            {
                // A JSON object is treated as a map.
                type = "M";
            }
        }

        return type;
    }

    /**
     * Detect the DynamoDB type of a value based on its type and its formatting.
     * @param value The value to test.
     * @param type If known, the declared value type.
     * @param columnName The column's formal name.
     * @return The Dynamo type of the value.
     * @throws ActionException Thrown if processing fails.
     */
    public static String detectType( String value, String type, String columnName )
            throws ActionException
    {
        // Numeric text wins over the supplied type, so detectType("42", "S", c) returns N.
        String outType = "UNKNOWN";

        if( Strings.isNumeric(value) )
        {
            outType = "N";
        }
        else
        {
            outType = detectStringType(value, type, columnName);
        }

        return outType;
    }

    /**
     * Append a field in Dynamo JSON format (wrapped by its type).
     * @param sb String builder for storing the resulting JSON.
     * @param type The Dynamo type to tag the value with.
     * @param value The value to add.
     * @param key The name of the field (key).
     * @param indent The current indent level for the formatting.
     * @param  columnName The column's formal business name.
     * @throws ActionException Thrown if processing fails.
     */
    public static void appendField( StringBuilder sb, String type, String value, String key, String columnName, String indent )
            throws ActionException
    {
        // An empty value writes nothing, not even the key.
        if( Strings.isEmpty(value) ) return;

        // UNKNOWN becomes M for braced text and S otherwise.
        if( type.equals("UNKNOWN") )
        {
            if( value.indexOf(123)==0 && value.lastIndexOf(125)==value.length()-1 )
                type = "M";
            else
                type = "S";
        }

        // BOOL is written lowercase and unquoted. L and M are converted and appended directly
        // after the key. NS items are quoted; other types such as SS are written as given.
        if( type.equals("BOOL") )
            value = value.toLowerCase();
        else if( type.equals("NS") )
        {
            StringBuilder items = new StringBuilder();
            for( String item : Strings.split(value.trim().replaceAll("^\\[|\\]$", ""), ',') )
                items.append( (items.length()>0 ? "," : "") + Strings.quote(stripQuotes(item.trim())) );
            value = "[" + items + "]";
        }
        else if( type.equals("L") || type.equals("M") )
            value = convertToDynamoJson( value, columnName );
        else if( type.equals("S") || type.equals("B") || type.equals("N") )
            value = Strings.quote(value);

        // The separator is added only when sb already holds a field, so sb must start empty.
        if( sb.length()>0 )
            sb.append(",\r\n");

        sb.append( indent + Strings.quote(key) + ":" );
        if( type.equals("L") || type.equals("M") )
            sb.append( value );
        else
            sb.append( "{\r\n  " + indent + Strings.quote(type) + ": " + value + "\r\n" + indent + "}" );
    }

    /**
     * Build the condition expression and expression attribute name portions for the given set of keys.
     * @param keys The key column names.
     * @param conditionExpression Receives the ConditionExpression entry.
     * @param names Receives the ExpressionAttributeNames entry.
     * @param indent The indent placed before each entry.
     */
    protected static void buildConditionExpression( Vector<String> keys, StringBuilder conditionExpression,
                                                    StringBuilder names, String indent )
    {
        // For keys [pk, sk] this builds "attribute_not_exists(#col1) AND
        // attribute_not_exists(#col2)" with #col1 mapped to pk and #col2 to sk. A put then fails
        // if the item already exists. Placeholders allow key names that are reserved words. No
        // keys leaves both builders untouched.
        int c = 0;
        for( String key : keys )
        {
            if( c==0 )
            {
                conditionExpression.append( indent + "\"ConditionExpression\": \"" );
                names.append( indent + "\"ExpressionAttributeNames\": { " );
            }
            else
            {
                conditionExpression.append(" AND ");
                names.append(", ");
            }
            c++;
            String keyName = "#col" + c;
            conditionExpression.append("attribute_not_exists(" + keyName + ")");
            names.append( "\"" + keyName + "\": \"" + key + "\"" );
        }

        if( c>0 )
        {
            conditionExpression.append("\"");
            names.append( " }" );
        }
    }
}
