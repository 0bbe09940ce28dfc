/*
 * Builds one batch write request for a single table from repeated delete-key and put-item JSON
 * fragments, posts it, and resends any items the reply lists as unprocessed. It stops when none
 * remain or the retries run out. The last reply is then streamed through JsonStreamParser with
 * this object as the handler. onStartName and onEndName keep a slash path of the open names, and
 * onValue turns each value below the root into a column named after that path. The collected row
 * is pushed into the request once parsing ends. params is assigned in execute and callback
 * failures are held in a field, so the callbacks depend on execute having started them.
 */
package NorteTro;

public class BatchWriteItems extends DynamoDbConnector implements Describable, JsonHandler
{
   /**
    * The request given to execute, kept so the parser callbacks can write output values and push
    * rows into it.
    */
   private RequestParams params;
   /**
    * Slash-separated path of the names currently open in the parsed reply, such as
    * /json/UnprocessedItems. onStartName grows it and onEndName cuts it back.
    */
   private java.lang.StringBuffer pathBuffer = new java.lang.StringBuffer();
   /**
    * Path of the parser's top-level "json" name. Only values deeper than this become columns.
    */
   private java.lang.String rootPath = "/json";
   private java.lang.String rootName = "json";
   /**
    * Set once a value has been written since the last row push, so a reply with no values pushes
    * no row.
    */
   private boolean responseRead = false;
   /**
    * First exception raised inside a callback. Later values are skipped, and execute rethrows it
    * after parsing.
    */
   Exception error = null;
   
    /**
     * Describes the inputs and outputs as markup. deleteitem_json# and putitem_json# are the
     * inputs execute reads as repeated values through count and getValueAt.
     */
    public String getInfo()
    {
        return "<rsb:info desc='Writes multiple items to a table. Items may either be deleted from or put into a table in this manner.'>"+ 
               NAMESPACE_XML + 
               "<ns prefix='meta' name='http://www.vendor.example/ns?meta/' />"+ 

               "<input name=secretkey desc='The Amazon Web Services access key.' required=true source=aws_secretkey style='password' />"+
               "<input name=accesskey desc='The Amazon Web Services secret key.' required=true source=aws_accesskey />"+
               REGION_INPUT + 
               URL_INPUT + 
               "<input name=tablename      desc='The name of the table to batch write items to. Items may be inserted or deleted in this manner.' required='true' />"+
               "<input name=deleteitem_json#                desc='The full json for a given item to delete from DynamoDB.' />"+
               "<input name=putitem_json#                   desc='The full json for a given item to insert into DynamoDB.' />"+
               "<input name=returnconsumedcapacity          desc='If set to TOTAL, the response includes ConsumedCapacity data for tables and indexes. If set to INDEXES, the response includes ConsumedCapacity for indexes. If set to NONE (the default), ConsumedCapacity is not included in the response.' values='INDEXES,TOTAL,NONE' />" +
               "<input name=returnitemcollectionmetrics     desc='If set to SIZE, statistics about item collections, if any, that were modified during the operation are returned in the response. If set to NONE (the default), no statistics are returned.' values='SIZE,NONE' />" +
               "<input name=retrycount                      desc='The number of times to retry writing to the DynamoDB.' default=1/>" +
               "<input name=retrydelay                      desc='The amount of delay in miliseconds to wait before resubmitting failed items.' default=5000/>" +
               "<input name='timeout'           desc='Timeout, in seconds, for the operation to complete. Zero (0) means no timeout.' default='60' />" +
               "<input name='proxy_server'      desc='IP Address or host name of the proxy server used for the request.' source='proxy_server' /><input name='proxy_auto'        desc='Whether or not Proxy should be detected from Windows system settings. This takes precedence over other proxy settings and is not available in Java.' source='proxy_auto' value='TRUE,FALSE' default='FALSE' /><input name='proxy_port'        desc='Port number of the proxy server.' source='proxy_port' /><input name='proxy_user'        desc='User ID used to authenticate with the proxy server.' source='proxy_user' /><input name='proxy_password'    desc='Password used to authenticate with the proxy server.' source='proxy_password' /><input name='proxy_authscheme'  desc=\"The proxy server's authentication scheme.\"  values='BASIC, DIGEST, PROPRIETARY, NONE, NTLM' def='BASIC' /><input name='proxy_authtoken'   desc='The proxy authentication token.' /><input name='proxy_ssltype'     desc=\"The proxy server's SSL type.\"  values='AUTO, ALWAYS, NEVER, TUNNEL' def='AUTO'/>" +
               "<input name='firewall_server'   desc='IP Address or host name of the firewall.' source='firewall_host' /><input name='firewall_port'     desc='Port number of the firewall.' source='firewall_port' /><input name='firewall_user'     desc='User ID used to authenticate with the firewall.' source='firewall_user' /><input name='firewall_password' desc='Password used to authenticate with the firewall.' source='firewall_password' /><input name='firewall_type'     desc='The type of the firewall.' values='NONE,TUNNEL,SOCKS4,SOCKS5' source='firewall_type' default='NONE'/>" +
               "<input name=internalconfig#     desc='Sets a configuration setting on component.'/>" +
               "<output name=*                  desc='Output varies depending on which return* inputs are specified.' />" +
               "</rsb:info>";
    }

    public void execute(RequestParams request)
        throws ActionException
    {
        // Saved first because the handler callbacks, run later by the parser, write into this
        // object.
        params =  request;
        configure(request);
        java.lang.StringBuffer sb = new java.lang.StringBuffer();
        sb.append("{\r\n");        
        sb.append("  \"RequestItems\": {\r\n");              
        // The table name is written twice: as the key inside RequestItems, and again as TableName
        // near the end.
        sb.append("    " + Strings.quote(request.get("tablename")) + ": [\r\n");
        // Each deleteitem_json value is spliced inside "Key": { ... }, so it must hold the key
        // attributes without enclosing braces. The text is inserted as given.
        for (int pos = 0; pos < request.count("deleteitem_json"); pos++) {
          if (pos > 0) sb.append(",\r\n");
          sb.append("      {\r\n");          
          sb.append("        \"DeleteRequest\": {\r\n");          
          sb.append("          \"Key\": {\r\n");          
          sb.append(request.getValueAt("deleteitem_json", pos));          
          sb.append("\r\n          }\r\n");          
          sb.append("        }\r\n");          
          sb.append("      }");          
        }
        // Each putitem_json value sits directly inside the PutRequest braces, so it supplies the
        // member text itself, for example "Item": {...}.
        for (int pos = 0; pos < request.count("putitem_json"); pos++) {
          // A separator is needed before the first put only when deletes were written. With 2
          // deletes and 1 put this yields three entries joined by two commas.
          if (pos > 0 || 0 < request.count("deleteitem_json")) sb.append(",\r\n");
          sb.append("      {\r\n");          
          sb.append("        \"PutRequest\": {\r\n");          
          sb.append(request.getValueAt("putitem_json", pos));          
          sb.append("\r\n        }\r\n");          
          sb.append("      }");
        }
        sb.append("\r\n    ]\r\n");
        sb.append("  },\r\n"); // Request items
        // Each optional member ends with a comma because TableName is always written last, so the
        // object stays valid whichever optional members are present.
        if (!Strings.isEmpty(request.get("ReturnConsumedCapacity"))) {
          sb.append("  \"ReturnConsumedCapacity\": " + Strings.quote(request.get("ReturnConsumedCapacity")) + ",\r\n");
        }        
        if (!Strings.isEmpty(request.get("ReturnItemCollectionMetrics"))) {
          sb.append("  \"ReturnItemCollectionMetrics\": " + Strings.quote(request.get("ReturnItemCollectionMetrics")) + ",\r\n");
        }
        if (!Strings.isEmpty(request.get("ReturnValues"))) {
          sb.append("  \"ReturnValues\": " + Strings.quote(request.get("ReturnValues")) + ",\r\n");
        }        
        sb.append("  \"TableName\": " + Strings.quote(request.get("tablename")) + "\r\n");        
        sb.append("}");        
        int retrycount = Strings.toInt(request.get("retrycount"), 1);
        // A negative retry count is clamped to 0, which still leaves the single first attempt in
        // the loop below.
        if (retrycount < 0) retrycount = 0;
        int retrydelay = Strings.toInt(request.get("retrydelay"),5000);
                
        byte[] bs = Strings.toBytes(sb.toString(), "utf-8");
        this.request.setPostData(bs);
        
        // Prepares the BatchWriteItem call with the body built above. The first loop pass posts
        // this prepared request; later passes prepare a new one from the unprocessed items.
        invokeOperation(sb,"BatchWriteItem");
        java.lang.String failedItems = null;
        // Runs at most retrycount + 1 times. With retrycount 1 there is one first post and at most
        // one resend after the delay; with 0 there is no resend.
        for (int pos = 0; pos <= retrycount; pos++) {
          try {
            if (pos == 0) {
              if (this.verbosity >= 3) logMessage(request, "Requesting Batch Write, attempt " + (pos + 1), "", this.logFile);
              this.request.setPostData(Strings.toBytes(sb.toString(), "utf-8"));
            } else {
              // An interrupt during this wait lands in the catch below and ends the call like a
              // failed post.
              Thread.sleep(retrydelay);
              if (this.verbosity >= 3) logMessage(request, "Requesting Batch Write, attempt " + (pos + 1), "", this.logFile);
              // Replaces the 18-char prefix {"UnprocessedItems with {"RequestItems. So
              // {"UnprocessedItems":{"T":[...]}} is resent, signed anew, as {"RequestItems":{"T":[...]}}.
              // The startsWith check below ensures the prefix is there.
              invokeOperation(new java.lang.StringBuffer("{\"RequestItems" + failedItems.substring(18)), "BatchWriteItem");
            }
  
            this.request.post(url);
        } catch (java.lang.Exception e) {
            // The error text carried in the service reply is preferred. The exception's own
            // message is used only when nothing can be parsed from the reply.
            java.lang.String message = parseErrorMessage(this.request.getResponseText());
            if (!Strings.isEmpty(message)) 
            { 
              throw new ProcessingException(message); 
            } 
            else 
            { 
              throw new ProcessingException(Strings.getMessage(e)); 
            }
        }
        
        // Kept outside the try so the next pass can rebuild its body from it, and so the code
        // after the loop can parse it.
        failedItems = this.request.getResponseText();
        // An empty UnprocessedItems map means every item was written, and a reply not starting
        // with UnprocessedItems also ends the loop. When retries run out, the last reply, still
        // listing unprocessed items, is the one that gets parsed.
        if (failedItems.equals("{\"UnprocessedItems\":{}}")) break;
        if (!failedItems.startsWith("{\"UnprocessedItems")) break;
        }
        
        // Without a tree, values reach this object only through the onStartName, onValue and
        // onEndName callbacks.
        JsonStreamParser parser = new JsonStreamParser(this, null);
        parser.setBuildDom(false);
        parser.parse(failedItems);
        // Pushes the row collected during parsing, provided at least one value was written and no
        // callback failed.
        if (this.error == null && this.responseRead) {
          try {
            this.params.pushRow();
          } catch (SqlException e) {
            this.error = e;
          }          
        }
        // Errors caught inside the callbacks, which cannot throw them, surface here as a
        // ProcessingException.
        if (this.error != null) {
          throw new ProcessingException(Strings.getMessage(this.error));
        }
    }

    /**
     * The parser reports the name it popped, which matches the one pushed, so the lengths line up.
     * Empty names are skipped here as in onStartName, so array-element markers leave the path
     * unchanged.
     */
    public void onEndName(java.lang.String name)
    {
      if (!name.equals("")) {
        // Drops the name and its slash. For example, /json/UnprocessedItems (22 chars) closing
        // UnprocessedItems (16) keeps 22 - 17 = 5 chars, which is /json.
        int len = this.pathBuffer.length() - (name.length() + 1);
        this.pathBuffer.setLength(len);
      }
    }

    /**
     * Extends the path with each non-empty name. When the top-level "json" name starts, a row
     * still pending from earlier values is pushed first and the flag is cleared, so a new root
     * begins with no pending row.
     */
    public void onStartName(java.lang.String name)
    {
      if (!name.equals("")) {
        this.pathBuffer.append("/" + name);
      }
      // Back at the root with a captured response: store the pending row
      java.lang.String currentPath = this.pathBuffer.substring(0);
      if (currentPath.equals(this.rootPath) && name.equals(this.rootName)) {
        if (this.responseRead) {
          try {
            this.params.pushRow();
          } catch (SqlException e) {
            this.error = e;
          }
          this.responseRead = false;
        }
      }
    }

    /**
     * Only values strictly below /json are stored, under the path-derived column with # appended.
     * Once a failure is kept in error, every later value is ignored.
     */
    public void onValue(byte[] bs)
    {
      if (this.error == null) {
      try {
        if (this.pathBuffer.indexOf(this.rootPath) > -1 && this.pathBuffer.length() > this.rootPath.length()) {
          java.lang.String value = Strings.fromBytes(bs);
          java.lang.String columnName = this.getColumnName();
          // The parser here is built with decodeEscapes off, so a string value still carries its
          // quotes and backslash escapes when it arrives.
          this.params.setValue(columnName + "#", Strings.unescape(unquote(value)));
          this.responseRead = true;
        }
        } catch (java.lang.Exception e) {
          this.error = e;
        }    
      }
    }  
    
    
    public void handleText(int i, java.lang.String string){}
    public void handleNamedItem(java.lang.String string, int i, java.lang.String string1){}
    public void handleError(int i, java.lang.String string){}
    public void handleWarning(int i, java.lang.String string){}
    public void handleProperty(java.lang.String string, java.lang.String string1){}
    public void handleLabel(java.lang.String string){}
    public void handleFlags(java.lang.String string, boolean[] booleans){}
    public void handleResource(java.lang.String string, java.lang.String string1, java.lang.String string2, java.lang.String string3, java.lang.String string4, boolean bln){}
    public void handleNamedValue(java.lang.String string, int i, java.lang.String string1){}
    
    /**
     * Joins the path segments below /json with underscores. /json/UnprocessedItems/T gives
     * UnprocessedItems_T, and /json alone gives an empty string.
     */
    private java.lang.String getColumnName() {
      java.lang.String column = "";
      if (this.pathBuffer.length() > this.rootPath.length()) {
        column = this.pathBuffer.substring(this.rootPath.length() + 1); //Start past the Root Path + 1 to exclude the starting /
        if (column.indexOf('/') != -1) {
          java.lang.String[] parts = column.split("/");
          column = parts[0];
          for (int i = 1; i < parts.length; i++) {
            column = column + "_" + parts[i];
          }
        }
      }
      return column;  
    }
}
