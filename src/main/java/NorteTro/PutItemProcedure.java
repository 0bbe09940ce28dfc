/*
 * Builds a PutItem request body as JSON text and posts it. getInfo returns an XML description of
 * the accepted inputs and output. execute first passes the parameters to configure, then assembles
 * the body from whichever parameters are non-empty and stores it on request as UTF-8 post data. It
 * then calls invokeOperation with the same buffer and the name PutItem, and finally posts to url.
 * Any exception from the post surfaces as a ServiceException.
 */
package NorteTro;

public class PutItemProcedure extends DynamoDbConnector implements Describable, Documented {
  /**
   * Returns one XML string built by concatenation. NAMESPACE_XML, REGION_INPUT and URL_INPUT are
   * fragments spliced between the literal input elements, so their place in the concatenation is
   * the place those inputs take in the listing.
   */
  public String getInfo() {
    return
    "<rsb:info desc='Inserts an item into a table.'>" +
    NAMESPACE_XML +
    "<ns prefix='meta' name='http://www.vendor.example/ns?meta/' />" +
    "<input name=secretkey desc='The Amazon Web Services access key.' required=true source=aws_secretkey style='password' />" +
    "<input name=accesskey desc='The Amazon Web Services secret key.' required=true source=aws_accesskey />" +
    REGION_INPUT +
    URL_INPUT +
    "<input name='timeout'           desc='Timeout, in seconds, for the operation to complete. Zero (0) means no timeout.' default='60' />" +
    "<input name='proxy_server'      desc='IP Address or host name of the proxy server used for the request.' source='proxy_server' />" +
    "<input name='proxy_auto'        desc='Whether or not Proxy should be detected from Windows system settings. This takes precedence over other proxy settings and is not available in Java.' source='proxy_auto' value='TRUE,FALSE' default='FALSE' />" +
    "<input name='proxy_port'        desc='Port number of the proxy server.' source='proxy_port' />" +
    "<input name='proxy_user'        desc='User ID used to authenticate with the proxy server.' source='proxy_user' />" +
    "<input name='proxy_password'    desc='Password used to authenticate with the proxy server.' source='proxy_password' />" +
    "<input name='proxy_authscheme'  desc=\"The proxy server's authentication scheme.\"  values='BASIC, DIGEST, PROPRIETARY, NONE, NTLM' def='BASIC' />" +
    "<input name='proxy_authtoken'   desc='The proxy authentication token.' />" +
    "<input name='proxy_ssltype'     desc=\"The proxy server's SSL type.\"  values='AUTO, ALWAYS, NEVER, TUNNEL' def='AUTO'/>" +
    "<input name='firewall_server'   desc='IP Address or host name of the firewall.' source='firewall_host' />" +
    "<input name='firewall_port'     desc='Port number of the firewall.' source='firewall_port' />" +
    "<input name='firewall_user'     desc='User ID used to authenticate with the firewall.' source='firewall_user' />" +
    "<input name='firewall_password' desc='Password used to authenticate with the firewall.' source='firewall_password' />" +
    "<input name='firewall_type'     desc='The type of the firewall.' values='NONE,TUNNEL,SOCKS4,SOCKS5' source='firewall_type' default='NONE'/>" +
    "<input name=internalconfig#     desc='Sets a configuration setting on component.'/>" +

    "<input name=TableName                             desc='The name of the table containing the requested items; or, if you provide IndexName, the name of the table to which that index belongs.' />" +
    "<input name=Item                                  desc='The full json for the inserted item. This can be used instead of specifying each attribute individually.' />" +

    "<input name=ReturnConsumedCapacity                desc='If set to TOTAL, the response includes ConsumedCapacity data for tables and indexes. If set to INDEXES, the response includes ConsumedCapacity for indexes. If set to NONE (the default), ConsumedCapacity is not included in the response.' values='INDEXES,TOTAL,NONE' />" +
    "<input name=ReturnItemCollectionMetrics           desc='If set to SIZE, statistics about item collections, if any, that were modified during the operation are returned in the response. If set to NONE (the default), no statistics are returned.' values='SIZE,NONE' />" +
    "<input name=ReturnValues                          desc='Use ReturnValues if you want to get the item attributes as they appeared before they were updated with the PutItem request.' />" +
    "<input name=ReturnValues                          desc='Use ReturnValues if you want to get the item attributes as they appeared before they were updated with the PutItem request.' />" +
    "<input name=ConditionExpression                   desc='A condition that must be satisfied in order for a conditional PutItem operation to succeed.' />" +
    "<input name=ExpressionAttributeNames              desc='Expression attribute names are a mapping of parameter names to invidual item names. This is used for escaping item names which may have things like spaces or a period in them.' />" +
    "<input name=ExpressionAttributeValues             desc='Expression attribute values are a mapping of parameter names to actual values for use in the filter expression.' />" +

    "<output name=*                   desc='Output varies depending on the specified return* inputs.' />" +

    "</rsb:info>";
  }

  /**
   * Each optional parameter is read by exact name with params.get and tested with
   * Strings.isNullOrEmpty, so an empty value counts the same as an absent one and adds nothing to
   * the body. The names read here are matched exactly as written, including the lowercase expected
   * and item.
   */
  public void execute(RequestParams params) throws ActionException {
    configure(params);

    // Every optional entry ends with a comma and CRLF, and TableName always goes last, so the
    // object has no dangling comma for any subset of options. Example: with only ReturnValues set
    // to ALL_OLD and TableName set to Items, the body is an opening brace, a ReturnValues line
    // holding the quoted value and a comma, a TableName line holding the quoted name, then the
    // closing brace.
    StringBuffer b = new StringBuffer();
    b.append("{\r\n");
    // expected, item, ConditionExpression, ExpressionAttributeNames, ExpressionAttributeValues and
    // ProjectionExpression are appended verbatim. Callers must pass complete JSON member text, name
    // included, such as "Item": {...}.
    if (!Strings.isNullOrEmpty(params.get("expected"))) {
      b.append(params.get("expected") + ",\r\n");
    }
    if (!Strings.isNullOrEmpty(params.get("item"))) {
      b.append(params.get("item") + ",\r\n");
    }
    // The three Return options are the only optional entries given a member name here, and their
    // values pass through Strings.quote. The other options are inserted as raw text.
    if (!Strings.isNullOrEmpty(params.get("ReturnConsumedCapacity"))) {
      b.append("  \"ReturnConsumedCapacity\": " + Strings.quote(params.get("ReturnConsumedCapacity")) + ",\r\n");
    }
    if (!Strings.isNullOrEmpty(params.get("ReturnItemCollectionMetrics"))) {
      b.append("  \"ReturnItemCollectionMetrics\": " + Strings.quote(params.get("ReturnItemCollectionMetrics")) + ",\r\n");
    }
    if (!Strings.isNullOrEmpty(params.get("ReturnValues"))) {
      b.append("  \"ReturnValues\": " + Strings.quote(params.get("ReturnValues")) + ",\r\n");
    }
    if (!Strings.isNullOrEmpty(params.get("ConditionExpression"))) {
      b.append(params.get("ConditionExpression") + ",\r\n");
    }
    if (!Strings.isNullOrEmpty(params.get("ExpressionAttributeNames"))) {
      b.append(params.get("ExpressionAttributeNames") + ",\r\n");
    }
    if (!Strings.isNullOrEmpty(params.get("ExpressionAttributeValues"))) {
      b.append(params.get("ExpressionAttributeValues") + ",\r\n");
    }
    if (!Strings.isNullOrEmpty(params.get("ProjectionExpression"))) {
      b.append(params.get("ProjectionExpression") + ",\r\n");
    }
    // the last entry, written without a trailing comma
    b.append("  \"TableName\": " + Strings.quote(params.get("TableName")) + "\r\n");

    b.append("}");

    // The finished body is encoded as UTF-8 and attached to the request before the post. The same
    // buffer is also handed to invokeOperation along with the operation name.
    request.setPostData(Strings.getBytes(b.toString(), "utf-8"));
    invokeOperation(b, "PutItem");

    try {
      request.post(url);
    } catch (Exception e) {
      String errorMessage = parseErrorMessage(request.getResponseText());
      if (!Strings.isNullOrEmpty(errorMessage)) {
        throw new ServiceException(errorMessage);
      } else {
        throw new ServiceException(Strings.getMessage(e));
      }
    }

  }
}
