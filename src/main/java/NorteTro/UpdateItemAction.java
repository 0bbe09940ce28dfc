/*
 * Builds the JSON body of a DynamoDB UpdateItem request from flat, indexed parameters and posts it
 * through the inherited connector, turning any failure into a ServiceException. Each optional
 * section is appended as a "key": value line ending in a comma, and the table name comes last so
 * that its line needs no comma. Several inputs are spliced in verbatim rather than escaped, so
 * they must already be valid JSON member text. getInfo only describes the inputs; execute reads
 * them.
 */
package NorteTro;

public class UpdateItemAction extends DynamoDbConnector implements Describable
{
	/**
	 * Inputs ending in # repeat and are read by index in execute. Index i of each *_name,
	 * *_value, *_valuetype and *_action input belongs to the same entry.
	 */
	public String getInfo()
	{
		// The returned XML lists inputs with their descriptions, allowed values and defaults, plus
		// a wildcard output, and takes the namespace, region and URL fragments from the inherited
		// constants.
		return "<rsb:info desc='Updates items in a given table.'>" + NAMESPACE_XML
				+ "<ns prefix='meta' name='http://schemas.example/ns?meta/' />"
				+ "<input name=secretkey desc='The Amazon Web Services access key.' required=true source=aws_secretkey style='password' />"
				+ "<input name=accesskey desc='The Amazon Web Services secret key.' required=true source=aws_accesskey />"
				+ REGION_INPUT
				+ URL_INPUT
				+ "<input name=tablename      desc='The name of the table to update an item in. A minimum of 3 characters and maximum of 255 characters are allowed.' required='true' />"
				+ "<input name=attributeupdates                 desc='The full json for the updated item. This can be used instead of specifying each attribute individually.' />"
				+ "<input name=attributeupdates_name#           desc='The name of an attribute to update.' />"
				+ "<input name=attributeupdates_action#         desc='Specifies how to perform the update. Valid values for Action are PUT, DELETE, and ADD. The behavior depends on whether the specified primary key already exists in the table.' values='PUT,DELETE,ADD' />"
				+ "<input name=attributeupdates_value#          desc='A value for DynamoDB to compare with an attribute. When performing the comparison, strongly consistent reads are used. Only specify this is Exists is true.' />"
				+ "<input name=attributeupdates_valuetype#      desc='Represents the data for an attribute. Required if expected_value is specified. Available values are: B, BS, N, NS, S, SS.' />"
				+ "<input name=expected                 desc='The full expected section in json format.' />"
				+ "<input name=key_name#           desc='The name of the primary key or keys to match against when updating the item.' />"
				+ "<input name=key_value#          desc='The value of the primary key.' />"
				+ "<input name=key_valuetype#      desc='The type of the primary key. Required if expected_value is specified. Available values are: B, BS, N, NS, S, SS.' />"
				+ "<input name=returnconsumedcapacity          desc='If set to TOTAL, the response includes ConsumedCapacity data for tables and indexes. If set to INDEXES, the response includes ConsumedCapacity for indexes. If set to NONE (the default), ConsumedCapacity is not included in the response.' values='INDEXES,TOTAL,NONE' />"
				+ "<input name=returnitemcollectionmetrics     desc='If set to SIZE, statistics about item collections, if any, that were modified during the operation are returned in the response. If set to NONE (the default), no statistics are returned.' values='SIZE,NONE' />"
				+ "<input name=returnvalues                    desc='Use ReturnValues if you want to get the item attributes as they appeared before they were updated with the PutItem request. ' values='NONE,ALL_OLD,UPDATED_OLD,ALL_NEW,UPDATED_NEW' />"
				+ "<input name='timeout'           desc='Timeout, in seconds, for the operation to complete. Zero (0) means no timeout.' default='60' />"
				+ "<input name='proxy_server'      desc='IP Address or host name of the proxy server used for the request.' source='proxy_server' />"
				+ "<input name='proxy_auto'        desc='Whether or not Proxy should be detected from Windows system settings. This takes precedence over other proxy settings and is not available in Java.' source='proxy_auto' value='TRUE,FALSE' default='FALSE' />"
				+ "<input name='proxy_port'        desc='Port number of the proxy server.' source='proxy_port' />"
				+ "<input name='proxy_user'        desc='User ID used to authenticate with the proxy server.' source='proxy_user' />"
				+ "<input name='proxy_password'    desc='Password used to authenticate with the proxy server.' source='proxy_password' />"

				+ "<input name='proxy_authscheme'  desc=\"The proxy server's authentication scheme.\"  values='BASIC, DIGEST, PROPRIETARY, NONE, NTLM' def='BASIC' />"
				+ "<input name='proxy_authtoken'   desc='The proxy authentication token.' />"
				+ "<input name='proxy_ssltype'     desc=\"The proxy server's SSL type.\"  values='AUTO, ALWAYS, NEVER, TUNNEL' def='AUTO'/>"

				+ "<input name='firewall_server'   desc='IP Address or host name of the firewall.' source='firewall_host' />"
				+ "<input name='firewall_port'     desc='Port number of the firewall.' source='firewall_port' />"
				+ "<input name='firewall_user'     desc='User ID used to authenticate with the firewall.' source='firewall_user' />"
				+ "<input name='firewall_password' desc='Password used to authenticate with the firewall.' source='firewall_password' />"
				+ "<input name='firewall_type'     desc='The type of the firewall.' values='NONE,TUNNEL,SOCKS4,SOCKS5' source='firewall_type' default='NONE'/>"

				+ "<input name=internalconfig#     desc='Sets a configuration setting on component.'/>"
				+ "<input name=ExpressionAttributeNames              desc='Expression attribute names are a mapping of parameter names to invidual item names. This is used for escaping item names which may have things like spaces or a period in them.' />"
				+ "<input name=ExpressionAttributeValues             desc='Expression attribute values are a mapping of parameter names to actual values for use in the filter expression.' />"
				+ "<input name=ConditionExpression                   desc='A condition that must be satisfied in order for a conditional PutItem operation to succeed.' />"
				+ "<input name=UpdateExpression                      desc='An expression in SQL-like syntax stating what to update.' />"
				+ "<output name=*                  desc='Outputs vary depending on what was specified in the return* columns.' />"
				+ "</rsb:info>";
	}
	
	public void execute(RequestParams p)
	throws ActionException
	{
		// The parameters go to configure before any JSON is built, so the setup it does from them
		// happens ahead of posting.
		configure(p);

		// Sections are appended in a fixed order, each ending in a comma and CRLF; only the
		// closing TableName line omits the comma.
		StringBuffer json = new StringBuffer();
		
		json.append("{\r\n");
		// A non-empty attributeupdates value replaces all indexed attribute entries and is copied
		// unescaped, so it must be a complete member such as "AttributeUpdates": {...}.
		if (!Strings.isNullOrEmpty(p.getValue("attributeupdates"))) {
			json.append(p.getValue("attributeupdates") + ",\r\n");
		}
		else {
			for (int i = 0; i < p.getCount("attributeupdates_name"); i++) {
				// The first entry opens the AttributeUpdates object, and later ones are preceded
				// by a comma, so no separator follows the last entry.
				if (i == 0) json.append("  \"AttributeUpdates\": {\r\n");
				else json.append(",\r\n");
				// For name n, value x, type S and action PUT, an entry renders as "n": { "Value":
				// { "S": "x" }, "Action": "PUT" }.
				json.append("    " + Strings.jsonQuote(p.getValueAt("attributeupdates_name", i)) + ": {\r\n");
				// A Value object is written only when both a value and a type exist at index i,
				// and it is skipped when the value is empty and the action is DELETE, so such an
				// entry sends only its Action.
				if ((p.getCount("attributeupdates_value") > i && p.getCount("attributeupdates_valuetype") > i) && !(p.getValueAt("attributeupdates_value", i).equals("") && p.getValueAt("attributeupdates_action", i).equals("DELETE"))) {
					json.append("      \"Value\": {\r\n");
					String valuetype = p.getValueAt("attributeupdates_valuetype", i);
					// Set types are inserted raw, so the value must already be a JSON array such
					// as ["a","b"]; the scalar types B, S and N are quoted as strings.
					if (valuetype.equals("BS") || valuetype.equals("NS") || valuetype.equals("SS")) {
						json.append("        " + Strings.jsonQuote(valuetype) + ": " + p.getValueAt("attributeupdates_value", i) + "\r\n");
					}
					else if (valuetype.equals("B") || valuetype.equals("S") || valuetype.equals("N")) {
						json.append("        " + Strings.jsonQuote(valuetype) + ": " + Strings.jsonQuote(p.getValueAt("attributeupdates_value", i)) + "\r\n");
					}
					else throw ExceptionFactory.create("UpdateItemException", "The input value type of {0} is invalid. Only the value types of B, BS, S, SS, N, and NS are available.", new Object[]{p.getValueAt("attributeupdates_valuetype", i)});
					json.append("      },\r\n");
				}
				// Action is written only when an action exists at index i, as the last member of
				// the entry.
				if (p.getCount("attributeupdates_action") > i) json.append("      \"Action\": " + Strings.jsonQuote(p.getValueAt("attributeupdates_action", i)) + "\r\n");
				json.append("    }");
			}
			// Closes AttributeUpdates only when at least one name opened it.
			if (p.getCount("attributeupdates_name") > 0) json.append("\r\n  },\r\n");
		}
			// expected is also spliced in verbatim, so it must be a whole "Expected": {...}
			// member.
			if (!Strings.isNullOrEmpty(p.getValue("expected"))) {
				json.append(p.getValue("expected") + ",\r\n");
			}
		// Key entries follow the same pattern: the first opens the object and later ones take a
		// leading comma.
		for (int i = 0; i < p.getCount("key_name"); i++) {
			if (i == 0) json.append("  \"Key\": {\r\n");
			else json.append(",\r\n");
			json.append("    " + Strings.jsonQuote(p.getValueAt("key_name", i)) + ": {\r\n");
			// Without both a value and a type at index i, the key name maps to an empty object.
			if (p.getCount("key_value") > i && p.getCount("key_valuetype") > i) {
				String valuetype = p.getValueAt("key_valuetype", i);
				if (valuetype.equals("BS") || valuetype.equals("NS") || valuetype.equals("SS")) {
					json.append("      " + Strings.jsonQuote(valuetype) + ": " + p.getValueAt("key_value", i) + "\r\n");
				}
				else if (valuetype.equals("B") || valuetype.equals("S") || valuetype.equals("N")) {
					json.append("      " + Strings.jsonQuote(valuetype) + ": " + Strings.jsonQuote(p.getValueAt("key_value", i)) + "\r\n");
				}
				else throw new ServiceException("The input value type of " + p.getValueAt("key_valuetype", i) + " is invalid. Only the value types of B, BS, S, SS, N, NS are available.");
			}
			json.append("    }");
		}
		// Closes the Key object only when at least one key_name opened it.
		if (p.getCount("key_name") > 0) json.append("\r\n  },\r\n");
			// The three return options are written as quoted strings and left out when empty.
			if (!Strings.isNullOrEmpty(p.getValue("ReturnConsumedCapacity"))) {
				json.append("  \"ReturnConsumedCapacity\": " + Strings.jsonQuote(p.getValue("ReturnConsumedCapacity")) + ",\r\n");
			}
			if (!Strings.isNullOrEmpty(p.getValue("ReturnItemCollectionMetrics"))) {
				json.append("  \"ReturnItemCollectionMetrics\": " + Strings.jsonQuote(p.getValue("ReturnItemCollectionMetrics")) + ",\r\n");
			}
			if (!Strings.isNullOrEmpty(p.getValue("ReturnValues"))) {
				json.append("  \"ReturnValues\": " + Strings.jsonQuote(p.getValue("ReturnValues")) + ",\r\n");
			}
			// The expression inputs are spliced in unescaped, so each must be a full member such
			// as "UpdateExpression": "SET #a = :v".
			if (!Strings.isNullOrEmpty(p.getValue("ConditionExpression"))) {
				json.append(p.getValue("ConditionExpression") + ",\r\n");
			}
			if (!Strings.isNullOrEmpty(p.getValue("UpdateExpression"))) {
				json.append(p.getValue("UpdateExpression") + ",\r\n");
			}
			if (!Strings.isNullOrEmpty(p.getValue("ExpressionAttributeValues"))) {
				json.append(p.getValue("ExpressionAttributeValues") + ",\r\n");
			}
			if (!Strings.isNullOrEmpty(p.getValue("ExpressionAttributeNames"))) {
				json.append(p.getValue("ExpressionAttributeNames") + ",\r\n");
			}
			// Written unconditionally and last, without a comma, which makes the comma-terminated
			// members above valid JSON; with nothing else given, the body is just { "TableName":
			// "t" }.
			json.append("  \"TableName\": " + Strings.jsonQuote(p.getValue("tablename")) + "\r\n");
		json.append("}");
		
		// The request body is the UTF-8 encoding of the finished JSON text.
		request.setPostData(Strings.getBytes(json.toString(), "utf-8"));
		
		// invokeOperation receives the same buffer and the operation name after the post data has
		// been set.
		invokeOperation(json, "UpdateItem");

		try
		{
			// Any exception from the post lands in the handler below.
			request.post(url);
		}
		catch (Exception ex)
		{
			// The response text is checked first for a service error message, and only when none
			// is found does the exception's own message become the ServiceException text.
			String message = parseErrorMessage(request.getResponseText());
			if (!Strings.isNullOrEmpty(message)) throw new ServiceException(message);
			throw new ServiceException(Strings.getMessage(ex));
		}
	}
}
