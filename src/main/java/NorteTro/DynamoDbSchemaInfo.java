/*
 * Publishes fixed metadata about the provider as static lookups. getConnectionProperties builds a
 * tabular catalog of connection settings from a flat string list and sorts it by category, then
 * name. isSupportedFeature answers case-insensitive feature checks against a small table, and
 * getOperators lists the filter operators in a fixed order. The feature table and the operator
 * array are built on first use and kept in static fields, so every later call reuses them.
 */
package NorteTro;

import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * 
 *  SQL utilities.
 * 
 */ 


public class DynamoDbSchemaInfo {
	
  /**
   * Filled by getOperators on its first call, which then returns this same array instance on every
   * call.
   */
  private static String[] operators;
  /**
   * Keys are stored in lowercase so the lowercased lookup in isSupportedFeature matches; only a
   * key's presence is checked, never its Boolean value.
   */
  private static Hashtable<String,Boolean> supportedFeatures;

  /**
   * Returns a result set with one row per connection property, sorted by category and then by
   * name, or null if the result set cannot be built.
   */
  public static ResultSet getConnectionProperties() {
    // The order of these six column definitions must match the order of the six strings added per
    // property below, since the rows are sliced from one flat list.
    ColumnInfo[] columns = new ColumnInfo[] {
      new ColumnInfo("NAME",  255, Types.VARCHAR),
      new ColumnInfo("DESCRIPTION",  2000, Types.VARCHAR),
      new ColumnInfo("TYPE",  255, Types.VARCHAR),
      new ColumnInfo("VALUES",  2000, Types.VARCHAR),
      new ColumnInfo("DEFAULT",  2000, Types.VARCHAR),
      new ColumnInfo("Category",  255, Types.VARCHAR)
    };
    // Each property takes six entries: name, description, type, values, default, category.
    List<String> rows = new ArrayList<String>();
    // Every entry must be added, even an empty one, because a missing string shifts every later
    // property by one slot and puts names into description columns. The list holds 40 properties,
    // so 240 strings in all.
    rows.add("Access Key"); 
    rows.add("Your AWS account access key. This value is accessible from your AWS security credentials page."); 
    rows.add("String"); 
    // VALUES and DEFAULT are kept as plain strings, so Boolean defaults appear as text such as
    // "false".
    rows.add(""); 
    rows.add(""); 
    rows.add("Authentication"); 

    rows.add("Auto Cache"); 
    rows.add("The AutoCache property controls automatic caching of data."); 
    rows.add("Boolean"); 
    rows.add(""); 
    rows.add("false"); 
    rows.add("Caching"); 

    rows.add("Cache Connection"); 
    rows.add("The connection string for the cache database."); 
    rows.add("String"); 
    rows.add(""); 
    rows.add(""); 
    rows.add("Caching"); 

    rows.add("Cache Driver"); 
    rows.add("The database driver to be used to cache data."); 
    rows.add("String"); 
    rows.add(""); 
    rows.add(""); 
    rows.add("Caching"); 

    rows.add("Cache Location"); 
    rows.add("Specifies the path to the cache when caching to a file."); 
    rows.add("String"); 
    rows.add(""); 
    rows.add(""); 
    rows.add("Caching"); 

    rows.add("Cache Metadata"); 
    rows.add("Whether or not to cache the table metadata. The cache will be stored in memory unless CacheConnection or CacheLocation are set."); 
    rows.add("Boolean"); 
    rows.add(""); 
    rows.add("false"); 
    rows.add("Caching"); 

    // Some properties have an empty Category. Since an empty string compares lower than any
    // non-empty one, these rows sort ahead of "Authentication" and the other named categories.
    rows.add("Disable Type Detection"); 
    rows.add("Boolean determining if type detection should be disabled. If set to true, all columns are reported as string."); 
    rows.add("Boolean"); 
    rows.add(""); 
    rows.add("False"); 
    rows.add(""); 

    rows.add("Domain"); 
    rows.add("Your AWS domain name. You can optionally choose to associate your domain name with AWS."); 
    rows.add("String"); 
    rows.add(""); 
    rows.add("amazonaws.com"); 
    rows.add("Authentication"); 

    rows.add("Firewall Password"); 
    rows.add("A password, if authentication is required to connect through a firewall."); 
    rows.add("String"); 
    rows.add(""); 
    rows.add(""); 
    rows.add("Firewall"); 

    rows.add("Firewall Port"); 
    rows.add("The TCP port for the firewall FirewallServer -- see the description of the FirewallServer option for details."); 
    rows.add("String"); 
    rows.add(""); 
    rows.add(""); 
    rows.add("Firewall"); 

    rows.add("Firewall Server"); 
    rows.add("Specify a firewall name or IP address to authenticate requested connections, if necessary."); 
    rows.add("String"); 
    rows.add(""); 
    rows.add(""); 
    rows.add("Firewall"); 

    rows.add("Firewall Type"); 
    rows.add("The type of firewall to connect through."); 
    rows.add("String"); 
    // Allowed choices are given as one comma-separated string in the VALUES column rather than as
    // separate rows.
    rows.add("NONE,TUNNEL,SOCKS4,SOCKS5"); 
    rows.add("NONE"); 
    rows.add("Firewall"); 

    rows.add("Firewall User"); 
    rows.add("The user name to authenticate with the firewall."); 
    rows.add("String"); 
    rows.add(""); 
    rows.add(""); 
    rows.add("Firewall"); 


    rows.add("Insert Mode"); 
    rows.add("How to handle values when inserting if the same primary key combination already exists in DynamoDB."); 
    rows.add("String"); 
    rows.add("REPLACE,DONTREPLACE"); 
    rows.add("REPLACE"); 
    rows.add(""); 

    rows.add("Location"); 
    rows.add("A path to the directory that contains the schema files defining tables, views, and stored procedures."); 
    rows.add("String"); 
    rows.add(""); 
    rows.add(""); 
    rows.add("Schema"); 

    rows.add("Logfile"); 
    rows.add("A path to the log file."); 
    rows.add("String"); 
    rows.add(""); 
    rows.add(""); 
    rows.add("Logging"); 

    rows.add("Max Log File Size"); 
    rows.add("A string specifying the maximum size in bytes for a log file (ex: 10MB).  When the limit is hit, a new log is created in the same folder with the date and time appended to the end."); 
    rows.add("String"); 
    rows.add(""); 
    rows.add(""); 
    rows.add("Logging"); 

    rows.add("Number Column Mode"); 
    rows.add("Specifies how to handle detected number columns. DynamoDB returns number values with a total precision of 38."); 
    rows.add("String"); 
    rows.add("DOUBLE,DECIMAL,STRING"); 
    rows.add("DOUBLE"); 
    rows.add(""); 

    rows.add("Offline"); 
    rows.add("Use offline mode to get the data from the cache instead of the live source."); 
    rows.add("Boolean"); 
    rows.add(""); 
    rows.add("false"); 
    rows.add("Caching"); 

    rows.add("Other"); 
    rows.add("The other parameters necessary to connect to a data source, such as username and password, when applicable."); 
    rows.add("String"); 
    rows.add(""); 
    rows.add(""); 
    rows.add(""); 

    rows.add("Proxy Auth Scheme"); 
    rows.add("The proxy server authorization scheme (default: BASIC)."); 
    rows.add("String"); 
    rows.add("BASIC,DIGEST,NONE,NEGOTIATE,NTLM,PROPRIETARY"); 
    rows.add(""); 
    rows.add("Proxy"); 

    rows.add("Proxy Auto Detect"); 
    rows.add("This indicates whether to use the default system proxy settings or not. Set ProxyAutoDetect to FALSE to use custom proxy settings. This  takes precedence over other proxy settings."); 
    rows.add("Boolean"); 
    rows.add(""); 
    rows.add("True"); 
    rows.add("Proxy"); 

    rows.add("Proxy Password"); 
    rows.add("A password, if authenticating with a proxy server."); 
    rows.add("String"); 
    rows.add(""); 
    rows.add(""); 
    rows.add("Proxy"); 

    rows.add("Proxy Port"); 
    rows.add("The TCP port for the proxy ProxyServer (default: 80)."); 
    rows.add("String"); 
    rows.add(""); 
    rows.add(""); 
    rows.add("Proxy"); 

    rows.add("Proxy Server"); 
    rows.add("If a proxy server is given, then the HTTP request is sent to the proxy instead of the specified server."); 
    rows.add("String"); 
    rows.add(""); 
    rows.add(""); 
    rows.add("Proxy"); 

    rows.add("Proxy SSL Type"); 
    rows.add("The SSL type to use when connecting to the proxy server (default: AUTO)."); 
    rows.add("String"); 
    rows.add("AUTO,ALWAYS,NEVER,TUNNEL"); 
    rows.add(""); 
    rows.add("Proxy"); 

    rows.add("Proxy User"); 
    rows.add("A user name, if authentication is to be used for the proxy."); 
    rows.add("String"); 
    rows.add(""); 
    rows.add(""); 
    rows.add("Proxy"); 

    rows.add("Pseudo Columns"); 
    rows.add("Indicates whether or not to include pseudo columns as columns to the table."); 
    rows.add("String"); 
    rows.add(""); 
    rows.add(""); 
    rows.add(""); 

    rows.add("Query Cache"); 
    rows.add("The time duration, in seconds, for which the in-memory cached data is reused."); 
    rows.add("String"); 
    rows.add(""); 
    rows.add(""); 
    rows.add("Caching"); 

    rows.add("Readonly"); 
    rows.add("You can use this property to enforce read-only access to DynamoDB from the provider."); 
    rows.add("Boolean"); 
    rows.add(""); 
    rows.add("false"); 
    rows.add(""); 

    rows.add("Region"); 
    rows.add("The hosting region for your Amazon Web Services."); 
    rows.add("String"); 
    // The allowed regions are listed in one comma-separated string, and the default must be one of
    // those entries.
    rows.add("NORTHERNVIRGINIA,OREGON,NORTHERNCALIFORNIA,IRELAND,FRANKFURT,SINGAPORE,SYDNEY,TOKYO,SAOPAULO,BEIJING"); 
    rows.add("NORTHERNVIRGINIA"); 
    rows.add("Authentication"); 

    rows.add("Row Scan Depth"); 
    rows.add("The maximum number of rows to scan to look for the columns available in a table."); 
    rows.add("String"); 
    rows.add(""); 
    rows.add("50"); 
    rows.add(""); 

    rows.add("RTK"); 
    rows.add("The runtime key used for licensing."); 
    rows.add("String"); 
    rows.add(""); 
    rows.add(""); 
    rows.add(""); 

    rows.add("Secret Key"); 
    rows.add("Your AWS account secret key. This value is accessible from your AWS security credentials page."); 
    rows.add("String"); 
    rows.add(""); 
    rows.add(""); 
    rows.add("Authentication"); 

    rows.add("SSL Cert"); 
    rows.add("The certificate to be accepted from the server when connecting using SSL."); 
    rows.add("String"); 
    rows.add(""); 
    rows.add(""); 
    rows.add(""); 

    rows.add("Tables"); 
    rows.add("Comma-separated list of tables to be listed. For example: Tables=TableA,TableB,TableC."); 
    rows.add("String"); 
    rows.add(""); 
    rows.add(""); 
    rows.add("Schema"); 

    rows.add("Timeout"); 
    rows.add("The value in seconds until the timeout error is thrown, canceling the operation."); 
    rows.add("String"); 
    rows.add(""); 
    rows.add("60"); 
    rows.add(""); 

    rows.add("Url"); 
    rows.add("The url to use when submitting requests. This should not normally need to be set."); 
    rows.add("String"); 
    rows.add(""); 
    rows.add(""); 
    rows.add("Authentication"); 

    rows.add("Use Simple Names"); 
    rows.add("Boolean determining if simple names should be used for tables and columns."); 
    rows.add("Boolean"); 
    rows.add(""); 
    rows.add("False"); 
    rows.add(""); 

    rows.add("Verbosity"); 
    rows.add("The verbosity level that determines the amount of detail included in the log file."); 
    rows.add("String"); 
    rows.add(""); 
    rows.add("1"); 
    rows.add("Logging"); 



    // Stays null if creation fails, so the catch below returns null to the caller instead of a
    // partial result.
    MemoryResultSet data = null;
    try {
      // The flat list is converted to an array and cut into rows using the column definitions
      // above.
      data = ResultSetFactory.create(rows.toArray(new String[rows.size()]), columns, null);
    } catch (Exception e) {
      // The result set could not be built; nothing to return.
      return data;
    }

    // Sort by category, then by name.
    Collections.sort(data.rows, new Comparator<DataRow>() {
      // Sorts data.rows in place. Collections.sort is stable, so rows that compare equal keep the
      // order in which they were added.
      public int compare(DataRow a, DataRow b) {  	     
        int result = 0;
        try {
          // String.compareTo is case-sensitive and lexicographic. For example, "Authentication"
          // sorts before "Caching", which sorts before "Firewall", so "Access Key" comes before
          // "Auto Cache".
          result = a.getString("Category").compareTo(b.getString("Category"));
          // Only rows in the same category are ordered by name. For example, within "Firewall",
          // "Firewall Password" sorts before "Firewall Port".
          if (result == 0) {
            result = a.getString("Name").compareTo(b.getString("Name"));
          }
        } catch (ActionException e) {      
        }
        // If a lookup throws ActionException, the result is whatever was computed before the
        // failure. It is 0 if the category read failed, or 0 if the categories were equal and the
        // name read failed, so such rows are treated as equal.
        return result;
      }
    });

    return data;
  }

  /**
   * Returns true only when the lowercased feature name is a key in the table. For example,
   * "BulkInsert" becomes "bulkinsert" and returns true, while "joins" returns false. A null
   * argument throws NullPointerException from toLowerCase.
   */
  public static boolean isSupportedFeature(String feature) {
    if (supportedFeatures == null) {
      // The table is filled once, on the first call; later calls skip straight to the lookup.
      supportedFeatures = new Hashtable<String,Boolean>();
      supportedFeatures.put("transactions", true);
      supportedFeatures.put("assignedid", true);
      supportedFeatures.put("bulkinsert", true);
      supportedFeatures.put("bulkdelete", true);
      supportedFeatures.put("limit", true);
      supportedFeatures.put("like", true);
      supportedFeatures.put("jsonextract", true);
      supportedFeatures.put("xmlextract", true);
    }

    // Uses containsKey rather than get, so an entry mapped to false would still count as
    // supported.
    return supportedFeatures.containsKey(feature.toLowerCase());
  }

  /**
   * Returns the filter operators in the order they are added. Multi-word operators such as "IS NOT
   * NULL" are single entries, not separate tokens.
   */
  public static String[] getOperators() {
    // Built only on the first call; later calls return the cached array.
    if (operators == null) {
      List<String> ops = new ArrayList<String>();
      ops.add("=");
      ops.add("!=");
      ops.add(">");
      ops.add("<");
      ops.add(">=");
      ops.add("<=");
      ops.add("IS NULL");
      ops.add("IS NOT NULL");
      ops.add("BEGINSWITH");
      ops.add("CONTAINS");
      ops.add("NOT CONTAINS");
      ops.add("IN");
      ops.add("NOT IN");
      ops.add("LIKE");
      ops.add("NOT LIKE");
      ops.add("AND");
      ops.add("OR");
      // Passing a zero-length array lets toArray allocate one of exactly the right size, here 17
      // entries.
      operators = ops.toArray(new String[0]);
    }
    return operators;
  }

}
