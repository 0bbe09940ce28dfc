package NorteTro;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A procedure for describing the columns available in a given table. This operation scans the table
 * page by page, collecting each unique column seen along the way.
 */
public class DynamoColumnLister extends DynamoDbConnector implements Describable, JsonHandler {
  private Hashtable colHash = new Hashtable<>();
  private StringBuffer path = new StringBuffer();
  private StringBuffer lastEvaluatedKey = new StringBuffer();
  private String textValue = "";
  private String itemsPath = "/json/Items";
  private String currentType = "", separator = "";
  private StringBuilder currentPath = new StringBuilder();
  private StringBuilder currentColumnName = new StringBuilder();
  private int depth = 0, skipDepth = 0;
  private int scannedCount = 0;

  public String getInfo() {
    StringBuffer desc = new StringBuffer("<rsb:info desc='Lists columns available in a given table. DynamoDB is schemaless, so this operation just returns the available columns in the first number of rows returned.'>");
    desc.append(NAMESPACE_XML);
    desc.append("<ns prefix='meta' name='http://www.feedhub.example/ns?meta/' />");
    desc.append("<input name=secretkey desc='The Amazon Web Services access key.' required=true source=aws_secretkey style='password' /><input name=accesskey desc='The Amazon Web Services secret key.' required=true source=aws_accesskey />");
    desc.append(REGION_INPUT);
    desc.append(URL_INPUT);
    desc.append("<input name=tablename           desc='The name of the table to return columns from. A minimum of 3 characters and maximum of 255 characters are allowed.' required='true' />");
    desc.append("<input name=limit               desc='The maximum number of items to evaluate (not necessarily the number of matching items).' />");
    desc.append("<input name=" + "SeparatorCharacter" + "               desc='A separator to use when distinguishing a heirarchy between different values.' />");
    desc.append("<input name='timeout'           desc='Timeout, in seconds, for the operation to complete. Zero (0) means no timeout.' default='60' />");
    desc.append("<input name='proxy_server'      desc='IP Address or host name of the proxy server used for the request.' source='proxy_server' /><input name='proxy_auto'        desc='Whether or not Proxy should be detected from Windows system settings. This takes precedence over other proxy settings and is not available in Java.' source='proxy_auto' value='TRUE,FALSE' default='FALSE' /><input name='proxy_port'        desc='Port number of the proxy server.' source='proxy_port' /><input name='proxy_user'        desc='User ID used to authenticate with the proxy server.' source='proxy_user' /><input name='proxy_password'    desc='Password used to authenticate with the proxy server.' source='proxy_password' /><input name='proxy_authscheme'  desc=\"The proxy server's authentication scheme.\"  values='BASIC, DIGEST, PROPRIETARY, NONE, NTLM' def='BASIC' /><input name='proxy_authtoken'   desc='The proxy authentication token.' /><input name='proxy_ssltype'     desc=\"The proxy server's SSL type.\"  values='AUTO, ALWAYS, NEVER, TUNNEL' def='AUTO'/>");
    desc.append("<input name='firewall_server'   desc='IP Address or host name of the firewall.' source='firewall_host' /><input name='firewall_port'     desc='Port number of the firewall.' source='firewall_port' /><input name='firewall_user'     desc='User ID used to authenticate with the firewall.' source='firewall_user' /><input name='firewall_password' desc='Password used to authenticate with the firewall.' source='firewall_password' /><input name='firewall_type'     desc='The type of the firewall.' values='NONE,TUNNEL,SOCKS4,SOCKS5' source='firewall_type' default='NONE'/>");
    desc.append("<input name=internalconfig#     desc='Sets a configuration setting on component.'/>");
    desc.append("<output name=columnname            desc='The name of a column in the table.' />");
    desc.append("<output name=xpath                 desc='The xpath to the column. Mostly only neded for document paths.' />");
    desc.append("<output name=type                  desc='The type of column in the table.' />");
    desc.append("</rsb:info>");
    return desc.toString();
  }

  public void execute(RequestParams args) throws ActionException {

    configure(args);
    int limit = -1, scannedSoFar = 0;
    if (!Strings.isEmpty(args.getInput("limit"))) limit = Strings.toInt(args.getInput("limit"), limit);
    
    // Loop until we've clawed back lastEvaluatedKey for this table, or until we reached the threshold for number of items to scan.
    while (lastEvaluatedKey.length() == 0 || (lastEvaluatedKey.length() > 0 && scannedSoFar > 0 && limit > scannedSoFar)) {
    
      StringBuffer requestJson = new StringBuffer();
      requestJson.append("{\r\n");
      if (lastEvaluatedKey.length() > 0) {
        String json = lastEvaluatedKey.substring(lastEvaluatedKey.indexOf("{"));
        requestJson.append("  \"ExclusiveStartKey\": " + json + ",\r\n");
      }
      if (limit > -1) {
        requestJson.append("  \"Limit\": " + limit + ",\r\n");
      }
      requestJson.append("  \"Select\": \"ALL_ATTRIBUTES\",\r\n");
      requestJson.append("  \"TableName\": " + Strings.quote(args.getInput("tablename")) + "\r\n");
      requestJson.append("}");
      lastEvaluatedKey.setLength(0);
      scannedCount = 0;
  
      request.setPostData(Strings.getBytes(requestJson.toString(), "utf-8"));
      this.invokeOperation(requestJson, "Scan");
      try {
        request.post(this.url);
      }
      catch (Exception ex) {
        String msg = parseErrorMessage(request.getResponseText());
        if (!Strings.isEmpty(msg)) throw new ProcessingException(msg);
        else throw new ProcessingException(Strings.errorMessage(ex));
      }
      String responseJson = request.getResponseText();
  
      separator = ParamEncoder.decode(args.getInput("SeparatorCharacter"));
      JsonStreamParser parser = new JsonStreamParser(this, null);
      parser.setStrictPaths(false);
      parser.parse(responseJson);
      
      // Increment the scanned count and check if there are more records to be scanned.
      scannedSoFar += scannedCount;
      if (lastEvaluatedKey.length() == 0 || scannedCount == 0) {
        break;
      }
    }

    // Every column seen on any page is pushed once, after the last page.
    Enumeration enumeration = colHash.elements();
    while (enumeration.hasMoreElements()) {
      ColumnInfo col = (ColumnInfo)enumeration.nextElement();
      args.setOutput("columnname", col.name);
      args.setOutput("xpath", col.xpath);
      args.setOutput("type", col.type);
      args.pushRow();
    }
  }

  public void onEndName(String prefix) {
    // Check if we've hit the end of the path element for the ScannedCount attribute 
    // (which is at the root level of the JSON response). If so, set the value.
    if (path.substring(0).startsWith("/json/ScannedCount") && !prefix.equals("")) {
      try {
        scannedCount = Strings.toInt(textValue, 0);
      }
      catch (Exception e) { }
    }
    // Check if this element is the end of a named path element. If so, remove it from the path buffer.
    if (!prefix.equals("")) {
      path.setLength(path.length() - (prefix.length() + 1));
    }
    else if ( skipDepth > 0 ) {
      // Decrement the skipDepth counter.
      skipDepth--;
    }
    if (skipDepth == 0 && !prefix.equals("") && currentPath.length() > 0) {
      // If we've got a column type set (e.g. "S", "N", etc.), then we need to check if this column name path combination has been seen,
      // and if not, record it.
      if (!Strings.isEmpty(currentType)) {
        if (!colHash.containsKey(currentPath.toString() + "_" + currentType)) {
          ColumnInfo col = new ColumnInfo();
          col.name = currentColumnName.toString();
          col.xpath = currentPath.toString();
          col.type = currentType;
          colHash.put(currentPath.toString() + "_" + currentType, col);
        }
        currentType = "";
      }
      // At an odd depth, remove the last column name segment from the current path and column name.
      if (depth % 2 == 1 ) {
        if ( depth > 1 ) {
          currentPath.setLength(currentPath.length() - (prefix.length() + ColumnsProcedure.xpathSeparator.length()));
          currentColumnName.setLength(currentColumnName.length() - (prefix.length() + separator.length()));
        }
        else {
          currentPath.setLength(0);
          currentColumnName.setLength(0);
        }
      }
      // Decrement the depth. 
      depth--;
    }
    // Check if we've hit an element in the LastEvaluatedKey set, and if so, build up the path record.
    if ( !prefix.equals("") && !prefix.equals("{") && !prefix.equals("[") &&
        (path.substring(0).startsWith("/json/LastEvaluatedKey") ||
         path.substring(0).equals("/json") && prefix.equals("LastEvaluatedKey"))) {
      // Close off the key set.
      if (path.substring(0).lastIndexOf("/") == 0) {
        lastEvaluatedKey.append("\r\n  }");
      }
      // If this is a key name, then close off this attribute value group.
      else if (path.substring(0).lastIndexOf("/") == 5) {
        lastEvaluatedKey.append("}");
      }
      // If we're in a set, then close it off.
      else if ( path.substring(0).lastIndexOf("/") == 22 && (prefix.equals("NS") || prefix.equals("SS") || prefix.equals("BS"))) {
        lastEvaluatedKey.append("]");
      }
    }
    // Reset the value.
    textValue = "";
  }

  public void onStartName(String prefix) {
    // Reset the value.
    this.textValue = "";
    // Ensure that we have a prefix and, if so, append it to the path.
    if ( !prefix.equals("") ) {
      // If we've got a current path element, then we're building out the attribute name. If not, we're just starting.
      if ( currentPath.length() > 0 && skipDepth == 0 ) {
        depth++;
        // An odd depth is a column name, which extends the current column path.
        if ( depth % 2 == 1 ) {
          currentPath.append(ColumnsProcedure.xpathSeparator + prefix);
          currentColumnName.append((separator + prefix));
        }
        // An even depth is the type descriptor (e.g. "S") of the current column.
        else {
          this.currentType = prefix;
        }
      }
      // Otherwise check if we're directly under the Items element; if so, this starts a new column path.
      else if ( path.toString().equals(itemsPath) ) {
        currentPath.append(prefix);
        currentColumnName.append(prefix);
        depth++;
      }
      path.append("/" + prefix);
    }
    // Otherwise, we've entered an unnamed element while building a column; its interim elements are skipped,
    // so we increment the skip depth.
    else if ( currentPath.length() > 0 ){
      skipDepth++;
    }
    
    if (path.substring(0).startsWith("/json/LastEvaluatedKey") && !prefix.equals("") && !prefix.equals("}") && !prefix.equals("]")) {
      if (lastEvaluatedKey.lastIndexOf("}") == lastEvaluatedKey.length()-1) {
        lastEvaluatedKey.append(",\r\n    ");
      }
      if (lastEvaluatedKey.length() == 0) {
        lastEvaluatedKey.append("  ");
      }
      // Otherwise, we've got a key.
      lastEvaluatedKey.append(Strings.quote(prefix) + ": ");
      // If this is a key name, then start a value group.
      if ( path.substring(0).lastIndexOf("/") == 5) {
        lastEvaluatedKey.append("{\r\n    ");
      }
      // If this is a type descriptor, then start its value group.
      else if ( path.substring(0).lastIndexOf("/") == 22) {
        lastEvaluatedKey.append(" {");
      }
      // Otherwise, if a set type is nested deeper, start a set.
      else if ( path.substring(0).lastIndexOf("/") > 22 && (prefix.equals("NS") || prefix.equals("SS") || prefix.equals("BS"))) {
        lastEvaluatedKey.append("[");
      }
    }
  }

  public void onValue(byte[] b) {
    textValue = Strings.fromBytes(b);

    // Build key set.
    if (path.substring(0).startsWith("/json/LastEvaluatedKey")) {
      if (lastEvaluatedKey.lastIndexOf("\"") == lastEvaluatedKey.length()-1) {
        lastEvaluatedKey.append(",");
      }
      lastEvaluatedKey.append(textValue);
    }
  }

  public void onMessage(int code, String msg) {
  }

  public void onEvent(String event, int code, String msg) {
  }

  public void onError(int code, String msg) {
  }

  public void onWarning(int code, String msg) {
  }

  public void onStatus(String attr, String value) {
  }

  public void onText(String text) {
  }

  public void onFlags(String flags, boolean[] set) {
  }

  public void onDetail(String title, String desc, String value, String category, String subcategory, boolean editable) {
  }

  public void onCount(String countType, int total, String done) {
  }
}
