/*
 * Implements a JDBC driver for DynamoDB that registers itself with DriverManager when the class
 * loads, accepts URLs under three prefixes, and opens connections through a DriverSession. connect
 * lowercases and strips spaces from the caller's property keys, copies a fixed set of known
 * settings with defaults into the session, then applies each pair parsed from the URL text after
 * the prefix, opens the session and wraps it with ConnectionFactory. getPropertyInfo merges the
 * same sources into a sorted list: URL pairs first, then props, then defaults. Errors from the
 * core library surface as DriverException carrying only the original message.
 */
package cdata.jdbc.dynamodb;

import core.ConnectionFactory;
import core.ConnectionStringParser;
import core.DriverException;
import core.DriverSession;
import core.LicenseManager;
import core.Messages;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

/**
 * JDBC driver.
 */
public class DynamoDBDriver implements Driver {

	/**
	 * The three prefixes are compared against a lowercased URL, so each must itself be written in
	 * lowercase to ever match.
	 */
	private static final String rssbusUrlPrefix = "jdbc:rssbus:dynamodb";
	private static final String cdataUrlPrefix = "jdbc:cdata:dynamodb";
	private static final String dynamodbUrlPrefix = "jdbc:dynamodb";

	/**
	 * Registers a Driver instance with DriverManager.
	 * We do not throw an exception if an error occurs. If you want to handle
	 * such errors, you should directly use DriverManager.
	 *
	 */
	static {
		// The language is set before registration in the same static block, so it is in place
		// before DriverManager can route any connect call to this driver.
		Messages.setLanguage("en");
		try {
			DriverManager.registerDriver(new DynamoDBDriver());
		} catch (Exception e) {}
	}
	
	/**
	 * Returns the key from the machine-key check, or an empty string when that check returns null
	 * or throws, so callers never receive null. A fresh driver instance only supplies the class
	 * argument, and the one-element int array is not read afterwards.
	 */
	public static String getRTK() {
		String rtk = null;
		try{
			rtk = LicenseManager.checkMachineKey(74, new DynamoDBDriver().getClass(), new int[1]);
		} catch (Exception e) {}
		return (rtk == null) ? "" : rtk;
	}
	
	/**
	 * Returns true if the given URL is for a valid connection.
	 * @param url the JDBC URL to check
	 * @return true if the connection is valid API driver URL
	 */
	public boolean acceptsURL(String url) throws SQLException {
		String lowerUrl = (url == null) ? null : url.toLowerCase();
		return url != null 
		  && (lowerUrl.startsWith(rssbusUrlPrefix) || lowerUrl.startsWith(cdataUrlPrefix)
		      || (lowerUrl.startsWith(dynamodbUrlPrefix) 
		        && !lowerUrl.startsWith(dynamodbUrlPrefix + ":\\")
		        && !lowerUrl.startsWith(dynamodbUrlPrefix + "://")));
	}

	/**
	 * Passes an empty Properties, so every known setting takes its literal default before the URL
	 * pairs are applied.
	 */
	public Connection connect(String url) throws SQLException {
		return connect(url, new Properties());
	}

	public Connection connect(String url, Properties props) throws SQLException {
		// Under the java.sql.Driver contract, returning null rather than throwing for a foreign
		// URL lets DriverManager try its other registered drivers.
		if(!acceptsURL(url))return null;
	
		String connectionString = "";
		// Skips the prefix plus one separator character, so 'jdbc:cdata:dynamodb:Region=X' gives
		// 'Region=X'. A URL equal to a prefix leaves connectionString empty. The rssbus and cdata prefixes do
		// not start with 'jdbc:dynamodb', so the order of these branches does not change the
		// result.
		if (url.toLowerCase().startsWith(rssbusUrlPrefix) && url.length() > rssbusUrlPrefix.length()) {
			connectionString = url.substring(rssbusUrlPrefix.length() + 1);
		} else if (url.toLowerCase().startsWith(dynamodbUrlPrefix) && url.length() > dynamodbUrlPrefix.length()) {
			// The separator character is not checked, so 'jdbc:dynamodb;Region=X' also yields
			// 'Region=X'.
			connectionString = url.substring(dynamodbUrlPrefix.length() + 1);
		} else if (url.toLowerCase().startsWith(cdataUrlPrefix) && url.length() > cdataUrlPrefix.length()) {
			connectionString = url.substring(cdataUrlPrefix.length() + 1);
		}
		DriverSession conn = null;
		// If the session cannot be created, the exception is rethrown as DriverException with only
		// its message text.
		try{conn = new DriverSession("JDBC Driver");}catch(Exception ex){throw new DriverException(ex.getMessage());}
		
		// props must be non-null here, because only getPropertyInfo replaces a null with an empty
		// Properties. After normalization, 'Access Key', 'ACCESSKEY' and 'accesskey' all match the
		// lookups below.
		Properties properties = lowerCaseKeys(props);

		try{
			conn.connectionUrl = url;
			
			/* Handle Known Properties */
			conn.setProperty("AccessKey", properties.getProperty("accesskey", ""));
			// Every known setting is set even when absent, using its literal default. getProperty
			// also returns the default when the stored value is not a String, for example an
			// Integer put into props.
			conn.setProperty("AutoCache", properties.getProperty("autocache", "false").toString());
			conn.setProperty("CacheConnection", properties.getProperty("cacheconnection", ""));
			conn.setProperty("CacheDriver", properties.getProperty("cachedriver", ""));
			conn.setProperty("CacheLocation", properties.getProperty("cachelocation", ""));
			conn.setProperty("CacheMetadata", properties.getProperty("cachemetadata", "false").toString());
			conn.setProperty("DisableTypeDetection", properties.getProperty("disabletypedetection", "False").toString());
			conn.setProperty("Domain", properties.getProperty("domain", "amazonaws.com"));
			conn.setProperty("FirewallPassword", properties.getProperty("firewallpassword", ""));
			conn.setProperty("FirewallPort", properties.getProperty("firewallport", ""));
			conn.setProperty("FirewallServer", properties.getProperty("firewallserver", ""));
			conn.setProperty("FirewallType", properties.getProperty("firewalltype", "NONE"));
			conn.setProperty("FirewallUser", properties.getProperty("firewalluser", ""));
			conn.setProperty("InsertMode", properties.getProperty("insertmode", "REPLACE"));
			conn.setProperty("Location", properties.getProperty("location", ""));
			conn.setProperty("Logfile", properties.getProperty("logfile", ""));
			conn.setProperty("MaxLogFileSize", properties.getProperty("maxlogfilesize", ""));
			conn.setProperty("NumberColumnMode", properties.getProperty("numbercolumnmode", "DOUBLE"));
			conn.setProperty("Offline", properties.getProperty("offline", "false").toString());
			conn.setProperty("Other", properties.getProperty("other", ""));
			conn.setProperty("ProxyAuthScheme", properties.getProperty("proxyauthscheme", ""));
			conn.setProperty("ProxyAutoDetect", properties.getProperty("proxyautodetect", "True").toString());
			conn.setProperty("ProxyPassword", properties.getProperty("proxypassword", ""));
			conn.setProperty("ProxyPort", properties.getProperty("proxyport", ""));
			conn.setProperty("ProxyServer", properties.getProperty("proxyserver", ""));
			conn.setProperty("ProxySSLType", properties.getProperty("proxyssltype", ""));
			conn.setProperty("ProxyUser", properties.getProperty("proxyuser", ""));
			conn.setProperty("PseudoColumns", properties.getProperty("pseudocolumns", ""));
			conn.setProperty("QueryCache", properties.getProperty("querycache", ""));
			conn.setProperty("Readonly", properties.getProperty("readonly", "false").toString());
			conn.setProperty("Region", properties.getProperty("region", "NORTHERNVIRGINIA"));
			conn.setProperty("RowScanDepth", properties.getProperty("rowscandepth", "50"));
			conn.setProperty("RTK", properties.getProperty("rtk", ""));
			conn.setProperty("SecretKey", properties.getProperty("secretkey", ""));
			conn.setProperty("SSLCert", properties.getProperty("sslcert", ""));
			conn.setProperty("Tables", properties.getProperty("tables", ""));
			conn.setProperty("Timeout", properties.getProperty("timeout", "60"));
			conn.setProperty("Url", properties.getProperty("url", ""));
			conn.setProperty("UseSimpleNames", properties.getProperty("usesimplenames", "False").toString());
			conn.setProperty("Verbosity", properties.getProperty("verbosity", "1"));
			
			/* Handle Other (User Defined) Properties */
			Hashtable ht = ConnectionStringParser.parse(connectionString);
			// URL pairs are applied after all known settings. Spaces are removed from each key but
			// its case is kept, and each value is trimmed, so a parsed key 'Secret Key' with value
			// ' abc ' is set as SecretKey=abc. Values must be Strings or the cast throws.
			for(Enumeration em = ht.keys();em.hasMoreElements();){
				String key = (String)em.nextElement();
				String value = ((String)ht.get(key)).trim();
				conn.setProperty(key.replace(" ", ""), value);
			}
			
			// Opening comes before wrapping, so ConnectionFactory only receives a session that has
			// opened. Any exception from either step is rethrown as DriverException with its
			// message.
			conn.open();
			return ConnectionFactory.createConnection(conn);
		}catch(Exception ex){throw new DriverException(ex.getMessage());}
	}

	/* Move all properties to lower case */
	private static Properties lowerCaseKeys(Properties props) {
		// Builds a new Properties and leaves the caller's untouched. Each key must be a String or
		// the cast throws ClassCastException. If two keys normalize alike, such as 'Region' and
		// 'region', the one iterated last wins, and keySet order is not defined.
		Properties properties = new Properties();
		for(Object k :props.keySet()){
			String key = (String)k;
			properties.put(key.replace(" ","").toLowerCase(), props.get(key));
		}
		return properties;
	}

	public int getMajorVersion() {
	    return 0;
	}

	public int getMinorVersion() {
	    return 0;
	}

	/**
	 * Unlike connect, this never rejects a URL. A null or foreign URL yields only the known
	 * settings taken from props or their defaults, and the '://' and ':\\' forms that acceptsURL
	 * refuses are still parsed here.
	 */
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties props) throws SQLException {

		// null props and a null url are both replaced with empty values, so the steps below do not
		// dereference null.
		if(props == null) props = new Properties();
		props = lowerCaseKeys(props);
		if(url == null) url = "";
		String connectionString = "";
		if (url.toLowerCase().startsWith(rssbusUrlPrefix) && url.length() > rssbusUrlPrefix.length()) {
			// Uses the same prefix slicing as connect, so both see the same connection string for
			// a given URL.
			connectionString = url.substring(rssbusUrlPrefix.length() + 1);
		} else if (url.toLowerCase().startsWith(dynamodbUrlPrefix) && url.length() > dynamodbUrlPrefix.length()) {
			connectionString = url.substring(dynamodbUrlPrefix.length() + 1);
		} else if (url.toLowerCase().startsWith(cdataUrlPrefix) && url.length() > cdataUrlPrefix.length()) {
			connectionString = url.substring(cdataUrlPrefix.length() + 1);
		}
	
		Hashtable ht = new Hashtable();
		// Parsing runs only for a recognized prefix, and a parser failure is rethrown as
		// DriverException.
		if(url.toLowerCase().startsWith(dynamodbUrlPrefix) || url.toLowerCase().startsWith(rssbusUrlPrefix) || url.toLowerCase().startsWith(cdataUrlPrefix)){
			try{ht = ConnectionStringParser.parse(connectionString);}catch(Exception ex){throw new DriverException(ex.getMessage());}
		}
		// Copies the parsed entries with keys lowercased and spaces stripped and values trimmed,
		// matching the normalization that connect applies.
		Hashtable normalized = new Hashtable();
		for(Enumeration em = ht.keys();em.hasMoreElements();){
			String key = (String)em.nextElement();
			String value = ((String)ht.get(key)).trim();
			normalized.put(key.replace(" ", "").toLowerCase(), value);
		}
		ht = normalized;
		
		/* Handle Known Properties */
		String key = "";
		String value = "";
		// Each known property is added only when the URL did not supply it, so URL values take
		// precedence over props and defaults.
		key = "AccessKey";
		value = props.getProperty("accesskey", "");
		// If the URL yielded region=X and props hold region=Y, 'region' is already present, so X
		// is kept and Y is ignored. With neither source, the default NORTHERNVIRGINIA is stored.
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "AutoCache";
		value = props.getProperty("autocache", "false").toString();
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "CacheConnection";
		value = props.getProperty("cacheconnection", "");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "CacheDriver";
		value = props.getProperty("cachedriver", "");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "CacheLocation";
		value = props.getProperty("cachelocation", "");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "CacheMetadata";
		value = props.getProperty("cachemetadata", "false").toString();
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "DisableTypeDetection";
		value = props.getProperty("disabletypedetection", "False").toString();
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "Domain";
		value = props.getProperty("domain", "amazonaws.com");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "FirewallPassword";
		value = props.getProperty("firewallpassword", "");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "FirewallPort";
		value = props.getProperty("firewallport", "");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "FirewallServer";
		value = props.getProperty("firewallserver", "");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "FirewallType";
		value = props.getProperty("firewalltype", "NONE");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "FirewallUser";
		value = props.getProperty("firewalluser", "");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "InsertMode";
		value = props.getProperty("insertmode", "REPLACE");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "Location";
		value = props.getProperty("location", "");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "Logfile";
		value = props.getProperty("logfile", "");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "MaxLogFileSize";
		value = props.getProperty("maxlogfilesize", "");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "NumberColumnMode";
		value = props.getProperty("numbercolumnmode", "DOUBLE");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "Offline";
		value = props.getProperty("offline", "false").toString();
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "Other";
		value = props.getProperty("other", "");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "ProxyAuthScheme";
		value = props.getProperty("proxyauthscheme", "");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "ProxyAutoDetect";
		value = props.getProperty("proxyautodetect", "True").toString();
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "ProxyPassword";
		value = props.getProperty("proxypassword", "");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "ProxyPort";
		value = props.getProperty("proxyport", "");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "ProxyServer";
		value = props.getProperty("proxyserver", "");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "ProxySSLType";
		value = props.getProperty("proxyssltype", "");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "ProxyUser";
		value = props.getProperty("proxyuser", "");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "PseudoColumns";
		value = props.getProperty("pseudocolumns", "");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "QueryCache";
		value = props.getProperty("querycache", "");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "Readonly";
		value = props.getProperty("readonly", "false").toString();
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "Region";
		value = props.getProperty("region", "NORTHERNVIRGINIA");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "RowScanDepth";
		value = props.getProperty("rowscandepth", "50");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "RTK";
		value = props.getProperty("rtk", "");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "SecretKey";
		value = props.getProperty("secretkey", "");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "SSLCert";
		value = props.getProperty("sslcert", "");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "Tables";
		value = props.getProperty("tables", "");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "Timeout";
		value = props.getProperty("timeout", "60");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "Url";
		value = props.getProperty("url", "");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "UseSimpleNames";
		value = props.getProperty("usesimplenames", "False").toString();
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}
		key = "Verbosity";
		value = props.getProperty("verbosity", "1");
		if(!ht.containsKey(key.toLowerCase())){
			ht.put(key.toLowerCase(), value);
		}

		/* Create and sort keys */
		List keys = new ArrayList();
		// Every key is already lowercase, so ht.get(key) below still matches. Sorting gives
		// callers the entries in alphabetical order of their lowercase names.
		for(Enumeration em = ht.keys();em.hasMoreElements();){
			key = (String)em.nextElement();
			keys.add(key.toLowerCase());
		}
		Collections.sort(keys);
			
		List infos = new ArrayList();
		for (int i = 0; i < keys.size(); i++) {
			key = (String)keys.get(i);
			value = (String)ht.get(key);
			// 'user' and 'password' get a trailing space added to the reported name. Their value
			// has already been read above under the unpadded key.
			if(key.equalsIgnoreCase("user"))
				key += " ";
			else if(key.equalsIgnoreCase("password"))
				key += " ";
			infos.add(createPropertyInfo(key, value));
		}
		// The result holds one entry per distinct normalized key: every known setting plus any
		// extra keys from the URL.
		return (DriverPropertyInfo[])infos.toArray(new DriverPropertyInfo[0]);
	}
	private DriverPropertyInfo createPropertyInfo(String name, String value) 
	{
		// Only name and value are filled in. description and choices stay null and required stays
		// false, as the DriverPropertyInfo constructor leaves them.
		DriverPropertyInfo info = new DriverPropertyInfo(name, null);
		info.value = (value != null) ? value.toString() : null;
		return info;
	}
	public boolean jdbcCompliant() {
	    return false;
	}

	public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
		// Every call throws SQLFeatureNotSupportedException; no java.util.logging parent logger is
		// provided.
		throw new java.sql.SQLFeatureNotSupportedException("getParentLogger is not supported.");
	}
}
