/*
 * Builds a DynamoDB Query request body as JSON text from the request inputs, posts it and hands
 * the response to JsonRowParser. getInfo only describes the accepted inputs and outputs; execute
 * does the work. In execute, configure(args) runs before the inherited url, request and logFile
 * are read. The body is set as post data before invokeOperation and the post. A page that returns
 * no items but a continuation key makes execute call itself with ExclusiveStartKey set from that
 * key, so one call may send several requests.
 */
package NorteTro;

public class DynamoQueryOperation extends DynamoDbConnector implements Describable {
  /**
   * The operation posted: Query here, Scan in DynamoScanCommand.
   */
  protected String target = "Query";

  /**
   * Returns a fixed description string. It reads no request data, only the inherited
   * NAMESPACE_XML, REGION_INPUT and URL_INPUT fragments, so editing an input here does not change
   * what execute sends.
   */
  public String getInfo() {
      StringBuilder sb = new StringBuilder();
      sb.append("<rsb:info desc='A Query operation directly accesses items from a table using the table primary key, or from an index using the index key. You must provide a specific hash key value. You can narrow the scope of the query by using comparison operators on the range key value, or on the index key.'>");  
      sb.append(this.NAMESPACE_XML);
      sb.append("<ns prefix='meta' name='http://www.provider.example/ns?meta/' />");

      sb.append("<input name=secretkey desc='The Amazon Web Services access key.' required=true source=aws_secretkey style='password' />");
      sb.append("<input name=accesskey desc='The Amazon Web Services secret key.' required=true source=aws_accesskey />");
      sb.append(this.REGION_INPUT);
      sb.append(this.URL_INPUT);
      
      // Where a name here is also read in execute through args.getValue, both spellings must stay
      // the same, or the described input is silently never sent.
      sb.append("<input name=ConsistentRead                        desc='Determines the read consistency model: If set to true, then the operation uses strongly consistent reads; otherwise, the operation uses eventually consistent reads.' />");
      sb.append("<input name=ExclusiveStartKey                     desc='The primary key of the first item that this operation will evaluate. Use the value that was returned for LastEvaluatedKey in the previous operation.' />");
      sb.append("<input name=ExpressionAttributeNames              desc='Expression attribute names are a mapping of parameter names to invidual item names. This is used for escaping item names which may have things like spaces or a period in them.' />");
      sb.append("<input name=ExpressionAttributeValues             desc='Expression attribute values are a mapping of parameter names to actual values for use in the filter expression.' />");
      sb.append("<input name=KeyConditionExpression                desc='The condition that specifies the key value(s) for items to be retrieved by the Query action.' />");
      sb.append("<input name=Limit                                 desc='The maximum number of items to evaluate (not necessarily the number of matching items). If DynamoDB processes the number of items up to the limit while processing the results, it stops the operation and returns the matching values up to that point, and a key in LastEvaluatedKey to apply in a subsequent operation, so that you can pick up where you left off.' />");
      sb.append("<input name=KeyConditionExpression                desc='The condition that specifies the key value(s) for items to be retrieved by the Query action.' />");
      sb.append("<input name=ProjectionExpression                  desc='A string that identifies one or more attributes to retrieve from the specified table.' />");
      sb.append("<input name=ReturnConsumedCapacity                desc='If set to TOTAL, the response includes ConsumedCapacity data for tables and indexes. If set to INDEXES, the response includes ConsumedCapacity for indexes. If set to NONE (the default), ConsumedCapacity is not included in the response.' values='INDEXES,TOTAL,NONE' />");
      sb.append("<input name=ScanIndexForward                      desc='Specifies the order in which to return the query results - either ascending (true) or descending (false).' />");
      sb.append("<input name=Select                                desc='The attributes to be returned in the result. You can retrieve all item attributes, specific item attributes, or the count of matching items.' />");
      sb.append("<input name=Segment                               desc='For a parallel Scan request, Segment identifies an individual segment to be scanned by an application worker.' />");
      sb.append("<input name=TableName                             desc='The name of the table containing the requested items; or, if you provide IndexName, the name of the table to which that index belongs.' />");
      sb.append("<input name=TotalSegments                         desc='For a parallel Scan request, TotalSegments represents the total number of segments into which the Scan operation will be divided. The value of TotalSegments corresponds to the number of application workers that will perform the parallel scan. For example, if you want to scan a table using four application threads, you would specify a TotalSegments value of 4.' />");

      // execute does not read these three inputs itself; they reach JsonRowParser only through the
      // args it is given.
      sb.append("<input name=ColumnXPathsToPush#   desc='The xpaths of columns to push.' />");
      sb.append("<input name=ColumnTypesToPush#    desc='The data types of columns to push.' />");
      sb.append("<input name=").append("SeparatorCharacter").append("       desc='The separator to use to mark the heirarchy differences in individual portions of the column name.' />");
      
      sb.append("<input name='timeout'           desc='Timeout, in seconds, for the operation to complete. Zero (0) means no timeout.' default='60' />");
      
      sb.append("<input name='proxy_server'      desc='IP Address or host name of the proxy server used for the request.' source='proxy_server' />");
      sb.append("<input name='proxy_auto'        desc='Whether or not Proxy should be detected from Windows system settings. This takes precedence over other proxy settings and is not available in Java.' source='proxy_auto' value='TRUE,FALSE' default='FALSE' />");
      sb.append("<input name='proxy_port'        desc='Port number of the proxy server.' source='proxy_port' />");
      sb.append("<input name='proxy_user'        desc='User ID used to authenticate with the proxy server.' source='proxy_user' />");
      sb.append("<input name='proxy_password'    desc='Password used to authenticate with the proxy server.' source='proxy_password' />");
      sb.append("<input name='proxy_authscheme'  desc=\"The proxy server's authentication scheme.\"  values='BASIC, DIGEST, PROPRIETARY, NONE, NTLM' def='BASIC' />");
      sb.append("<input name='proxy_authtoken'   desc='The proxy authentication token.' />");
      sb.append("<input name='proxy_ssltype'     desc=\"The proxy server's SSL type.\"  values='AUTO, ALWAYS, NEVER, TUNNEL' def='AUTO'/>");
      
      sb.append("<input name='firewall_server'   desc='IP Address or host name of the firewall.' source='firewall_host' />");
      sb.append("<input name='firewall_port'     desc='Port number of the firewall.' source='firewall_port' />");
      sb.append("<input name='firewall_user'     desc='User ID used to authenticate with the firewall.' source='firewall_user' />");
      sb.append("<input name='firewall_password' desc='Password used to authenticate with the firewall.' source='firewall_password' />");
      sb.append("<input name='firewall_type'     desc='The type of the firewall.' values='NONE,TUNNEL,SOCKS4,SOCKS5' source='firewall_type' default='NONE'/>");
      sb.append("<input name=internalconfig#     desc='Sets a configuration setting on component.'/>");

      sb.append("<output name=XPath#              desc='An output xpath. Used to describe the metadata on the first page of outputs.' />");
      sb.append("<output name=DataType#           desc='The output datatype. Used to describe the metadata on the first page of outputs.' />");
      
      sb.append("<input name='timeout'           desc='Timeout, in seconds, for the operation to complete. Zero (0) means no timeout.' default='60' />");
      
      sb.append("<input name='proxy_server'      desc='IP Address or host name of the proxy server used for the request.' source='proxy_server' />");
      sb.append("<input name='proxy_auto'        desc='Whether or not Proxy should be detected from Windows system settings. This takes precedence over other proxy settings and is not available in Java.' source='proxy_auto' value='TRUE,FALSE' default='FALSE' />");
      sb.append("<input name='proxy_port'        desc='Port number of the proxy server.' source='proxy_port' />");
      sb.append("<input name='proxy_user'        desc='User ID used to authenticate with the proxy server.' source='proxy_user' />");
      sb.append("<input name='proxy_password'    desc='Password used to authenticate with the proxy server.' source='proxy_password' />");
      sb.append("<input name='proxy_authscheme'  desc=\"The proxy server's authentication scheme.\"  values='BASIC, DIGEST, PROPRIETARY, NONE, NTLM' def='BASIC' />");
      sb.append("<input name='proxy_authtoken'   desc='The proxy authentication token.' />");
      sb.append("<input name='proxy_ssltype'     desc=\"The proxy server's SSL type.\"  values='AUTO, ALWAYS, NEVER, TUNNEL' def='AUTO'/>");
      
      sb.append("<input name='firewall_server'   desc='IP Address or host name of the firewall.' source='firewall_host' />");
      sb.append("<input name='firewall_port'     desc='Port number of the firewall.' source='firewall_port' />");
      sb.append("<input name='firewall_user'     desc='User ID used to authenticate with the firewall.' source='firewall_user' />");
      sb.append("<input name='firewall_password' desc='Password used to authenticate with the firewall.' source='firewall_password' />");
      sb.append("<input name='firewall_type'     desc='The type of the firewall.' values='NONE,TUNNEL,SOCKS4,SOCKS5' source='firewall_type' default='NONE'/>");
      sb.append("<input name=internalconfig#     desc='Sets a configuration setting on component.'/>");

      sb.append("<output name=*                  desc='Outputs depend upon the names of the columns in dynamodb.' />");
      sb.append("</rsb:info>");
      return sb.toString();
  }

  /**
   * Appends one member per non-empty input, each followed by a comma and CRLF, then always ends
   * with TableName without a comma. This keeps the object closed correctly no matter which
   * optional members appear.
   */
  public void execute(RequestParams args) throws ActionException {
      // Called with the same args before the body is built; the url, request and logFile used
      // below are inherited fields that this class never assigns.
      configure(args);

      StringBuffer sb = new StringBuffer();
      sb.append("{\r\n");

      // ConsistentRead, ReturnConsumedCapacity, Segment, Select and TotalSegments go through
      // Strings.toJsonValue. Limit is written exactly as given, so it must already be number text:
      // Limit=25 gives   "Limit": 25, followed by CRLF.
      if (!Strings.isNullOrEmpty(args.getValue("ConsistentRead")))
      sb.append("  \"ConsistentRead\": "  + Strings.toJsonValue(args.getValue("ConsistentRead")) + ",\r\n");

      // Appended verbatim, so the input must already be a whole JSON member such as
      // "ExclusiveStartKey": {...}. The recursive call at the end supplies it in exactly that
      // form.
      if(!Strings.isNullOrEmpty(args.getValue("ExclusiveStartKey")))
      	  sb.append(args.getValue("ExclusiveStartKey") + ",\r\n");
      
      if (!Strings.isNullOrEmpty(args.getValue("Limit")))
      sb.append("  \"Limit\": "  + args.getValue("Limit") + ",\r\n");

      // ExpressionAttributeValues, ExpressionAttributeNames, KeyConditionExpression,
      // FilterExpression and ProjectionExpression are also raw member text carrying their own key
      // and quotes; only the comma and line break are added here.
      if(!Strings.isNullOrEmpty(args.getValue("ExpressionAttributeValues")))
          sb.append(args.getValue("ExpressionAttributeValues") + ",\r\n");
      
      if(!Strings.isNullOrEmpty(args.getValue("ExpressionAttributeNames")))
          sb.append(args.getValue("ExpressionAttributeNames") + ",\r\n");
      
      if(!Strings.isNullOrEmpty(args.getValue("KeyConditionExpression")))
          sb.append(args.getValue("KeyConditionExpression") + ",\r\n");

      if(!Strings.isNullOrEmpty(args.getValue("FilterExpression")))
          sb.append(args.getValue("FilterExpression") + ",\r\n");
      
      if(!Strings.isNullOrEmpty(args.getValue("ProjectionExpression")))
    	  sb.append(args.getValue("ProjectionExpression") + ",\r\n");
      
      if (!Strings.isNullOrEmpty(args.getValue("ReturnConsumedCapacity")))
      sb.append("  \"ReturnConsumedCapacity\": "  + Strings.toJsonValue(args.getValue("ReturnConsumedCapacity")) + ",\r\n");

      // The value passes through Strings.parseBoolean with true as its second argument, and the
      // result is written unquoted.
      if (!Strings.isNullOrEmpty(args.getValue("ScanIndexForward")))
      sb.append("  \"ScanIndexForward\": "  + Strings.parseBoolean(args.getValue("ScanIndexForward"), true) + ",\r\n");
      
      if (!Strings.isNullOrEmpty(args.getValue("Segment")))
      sb.append("  \"Segment\": "  + Strings.toJsonValue(args.getValue("Segment")) + ",\r\n");

      if (!Strings.isNullOrEmpty(args.getValue("Select")))
      sb.append("  \"Select\": "  + Strings.toJsonValue(args.getValue("Select")) + ",\r\n");
      
      if (!Strings.isNullOrEmpty(args.getValue("TotalSegments")))
      sb.append("  \"TotalSegments\": "  + Strings.toJsonValue(args.getValue("TotalSegments")) + ",\r\n");

      // Written with no emptiness check and no trailing comma, since it is always the last member
      // before the closing brace.
      sb.append("  \"TableName\": "  + Strings.quote(args.getValue("TableName")) + "\r\n");

      sb.append("}");

      // Only the endpoint is logged; the body is not.
      logMessage(args, "Executing a query at " + url, "", logFile);
      // The body is encoded as UTF-8 and set as post data before invokeOperation receives the same
      // text and the target name.
      request.setPostData(Strings.getBytes(sb.toString(), "utf-8"));
      
      invokeOperation(sb, target);
      // On a failed post, the response body is parsed for a service error message. If that yields
      // text, it becomes the ServiceException message; otherwise the caught exception's message is
      // used, so the service's own error is preferred.
      try {
          request.post(url);
      } catch (Exception e) {
          String errorMessage = this.parseErrorMessage(request.getResponse());
          if (!Strings.isNullOrEmpty(errorMessage)) {
              throw new ServiceException(errorMessage);
          }
          else {
              throw new ServiceException(Strings.errorMessage(e));
          }
      }

      // Reached only after a successful post. The response and args go to a new JsonRowParser,
      // which supplies the itemCount and lastEvaluatedKeyText checked below.
      String resp = request.getResponse();
      JsonRowParser page = new JsonRowParser();
      page.execute(args, resp);
      // A page without items but with a key is asked for again from that key.
      if (page.itemCount == 0 && !Strings.isNullOrEmpty(page.lastEvaluatedKeyText)) {
          // Keeps the key text from its first '{' and wraps it as a full member. For example, text
          // ending in {"id":{"S":"a"}} becomes   "ExclusiveStartKey": {"id":{"S":"a"}}, which the
          // ExclusiveStartKey branch then appends unchanged, replacing any earlier value.
          args.getInput().put("ExclusiveStartKey", "  \"ExclusiveStartKey\": " + page.lastEvaluatedKeyText.substring(page.lastEvaluatedKeyText.indexOf('{')));
          // Rebuilds and posts the whole body from the updated args. Recursion stops only when a
          // page has items or carries no key, and each empty page adds a stack frame.
          execute(args);
      }
  }
}
