/*
 * Builds and signs HTTP requests for the DynamoDB JSON API from request parameters. configure must
 * run first: it creates the shared ProviderRequest and fills the region, domain, url, credential
 * and logging fields that later calls read. invokeOperation sets the UTF-8 body and collects the
 * target, version, host, date and payload-hash headers into one table. It passes that table to
 * buildAuthorization to get a Signature Version 4 Authorization value, then copies the remaining
 * headers onto the request. parseErrorMessage turns a JSON error reply into a short text.
 */
package NorteTro;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class DynamoDbConnector
{

  /**
   * Used as the middle of the version header name, in the credential scope and as the service step
   * of the signing-key chain.
   */
  public static final String SERVICE_NAME = "dynamodb";

  public static String NAMESPACE_XML = "<ns prefix='amz' name='http://www.acme.example/ns?DynamoDBOps/v1/'/>";

  /**
   * The name attributes of these descriptors match the keys that configure passes to getParam,
   * such as accesskey, secretkey, domain, region and url.
   */
  public static final String CREDENTIAL_INPUTS = "<input name=secretkey desc='The Amazon Web Services access key.' required=true source=aws_secretkey style='password' /><input name=accesskey desc='The Amazon Web Services secret key.' required=true source=aws_accesskey />";

  public static final String DOMAIN_INPUT = "<input name=domain desc='The name of the Amazon DynamoDb domain.' required=true source=dynamodb_domain />";

  public static String REGION_INPUT = "<input name=region desc='The region setting of Amazon DynamoDb.' source=dynamodb_region values='NORTHERNVIRGINIA,OREGON,NORTHERNCALIFORNIA,FRANKFURT,IRELAND,SINGAPORE,SYDNEY,TOKYO,SAOPAULO,BEIJING' default='NORTHERNVIRGINIA'/>";

  public static String URL_INPUT = "<input name=url desc='The url to submit requests to. If not set, the value will be calculated based on the domain and region.'/>";

  /**
   * Kept when the region parameter is empty or matches none of the names handled in configure.
   */
  protected String region = "us-east-1";
  protected String domain = "";
  protected String url = "";
  protected String logFile = "";

  protected String accessKey = "";
  protected String secretKey = "";

  protected int verbosity = 0;

  /**
   * Replaced on each configure call; invokeOperation dereferences it, so calling that before
   * configure throws a NullPointerException.
   */
  ProviderRequest request = null;

  protected void configure(RequestParams rp) throws ActionException
  {

    request = new ProviderRequest(rp.getContext());
    this.request.config("MaxTransferredData=0");

    accessKey = rp.getParam("accesskey");
    secretKey = rp.getParam("secretkey");

    // A null domain becomes empty, so the equals check and the URL concatenation below still work.
    domain = Strings.nullToEmpty(rp.getParam("domain"));

    String tempRegion = rp.getParam("region");

    if (!(Strings.isNullOrEmpty(tempRegion)))
    {
      // Names are matched case-insensitively, for example "oregon" gives us-west-2; an unlisted
      // name leaves the previous region value.
      if (tempRegion.equalsIgnoreCase("NORTHERNVIRGINIA"))
        region = "us-east-1";
      else if (tempRegion.equalsIgnoreCase("OREGON"))
        region = "us-west-2";
      else if (tempRegion.equalsIgnoreCase("NORTHERNCALIFORNIA"))
        region = "us-west-1";
      else if (tempRegion.equalsIgnoreCase("IRELAND"))
        region = "eu-west-1";
      else if (tempRegion.equalsIgnoreCase("FRANKFURT"))
        region = "eu-central-1";
      else if (tempRegion.equalsIgnoreCase("SINGAPORE"))
        region = "ap-southeast-1";
      else if (tempRegion.equalsIgnoreCase("SYDNEY"))
        region = "ap-southeast-2";
      else if (tempRegion.equalsIgnoreCase("TOKYO"))
        region = "ap-northeast-1";
      else if (tempRegion.equalsIgnoreCase("SAOPAULO"))
        region = "sa-east-1";
      else if (tempRegion.equalsIgnoreCase("BEIJING"))
      {
        region = "cn-north-1";
        // Only the exact domain amazonaws.com is switched to amazonaws.com.cn; any other domain is
        // kept for Beijing.
        if (domain.equals("amazonaws.com"))
          domain = "amazonaws.com.cn";
      }

    }

    if (!(Strings.isNullOrEmpty(rp.getParam("url"))))
    {
      url = rp.getParam("url");
      if ((url.indexOf("http://") == -1) && (url.indexOf("https://") == -1))
        url = "https://" + url;
    }
    else
      url = "https://dynamodb." + region + "." + domain;

    this.request.setContentType("application/x-amz-json-1.0");
    logFile = rp.getParam("logfile");
    if (!(Strings.isNullOrEmpty(rp.getParam("verbosity"))))
      verbosity = Strings.parseInt(rp.getParam("verbosity"));
    // Recording to a file needs both a verbosity of 4 or more and a non-empty log file name.
    if (verbosity > 3 && !(Strings.isNullOrEmpty(logFile)))
      this.request.config("RecordToFile=\"" + logFile + "\"");

    this.request.config("UserAgent=Acme Data Provider Engine - www.acme.example");

    if (Strings.isPlatformHttpRequired())
    {
      Strings.configurePlatform(rp, (String[]) null);
      this.request.config("UsePlatformHTTPClient=true");

    }

  }

  /**
   * Joins the __type and message fields with a space, so type X and message Y give "X Y"; if
   * parsing throws, whatever was built so far is returned, possibly empty.
   */
  public String parseErrorMessage(String message)
  {
    String err = "";
    try
    {
      JsonStreamParser reader = new JsonStreamParser();
      reader.parse(message);

      if (reader.hasPath("/json/__type"))
      {
        reader.selectPath("/json/__type");
        err += reader.getValue() + " ";
      }
      if (reader.hasPath("/json/message"))
      {
        reader.selectPath("/json/message");
        err += reader.getValue();
      }
    }
    catch (Exception ex)
    {

    }

    return err;

  }

  /**
   * The length test keeps a lone quote character from being cut to an empty string; it is returned
   * unchanged.
   */
  public String unquote(String value)
  {
    if (value.startsWith("\"") && value.endsWith("\"") && value.length() > 1)
      return value.substring(1, value.length() - 1);
    else
      return value;

  }

  /**
   * Writes only when a log file name is given, at level 2, with the header in square brackets
   * before the text.
   */
  public void logMessage(RequestParams rp, String header, String str, String logfile) throws ActionException
  {
    LogManager logger;

    if (!(Strings.isNullOrEmpty(logfile)))
    {
      logger = LogManager.getLogger(logfile);
      logger.log(2, "[" + header + "]" + str);
    }
  }

  /**
   * The headers must be complete before buildAuthorization runs, because every entry in the table
   * becomes a signed header and the signer reads x-amz-date and x-amz-content-sha256 from it.
   */
  protected void invokeOperation(StringBuffer body, String action) throws ActionException
  {
    this.request.setPostData(Strings.getBytes(body.toString(), "utf-8"));

    Hashtable<String, String> headers = new Hashtable<String, String>();

    headers.put("content-type", "application/x-amz-json-1.0");
    // The action name is appended to the API target prefix, so action "GetItem" gives
    // "DynamoDB_20120810.GetItem".
    headers.put("x-amz-target", "DynamoDB_20120810." + action);

    addVersionHeader(SERVICE_NAME, "2012-08-10", headers);
    addHostHeader(url, headers);
    DynamoDbConnector.addSigningHeaders(SERVICE_NAME, Strings.getBytes(body.toString(), "utf-8"), headers);

    String auth = "";
    try
    {
      auth = DynamoDbConnector.buildAuthorization(secretKey, accessKey, "POST", url, SERVICE_NAME, region,
          Strings.getBytes(body.toString(), "utf-8"), headers);
    }
    catch (Exception ex)
    {
      throw new ActionException("SignError", Strings.errorMessage(ex));
    }

    this.request.setAuthorization(auth);

    // These two are removed only after signing, so they stay in the signed header list; the
    // content type is already set on the request by configure.
    headers.remove("content-type");
    headers.remove("host");

    Enumeration<String> keys = headers.keys();
    while (keys.hasMoreElements())
    {
      String key = keys.nextElement();
      this.request.addHeader(key, headers.get(key));
    }

  }

  /**
   * With servname "dynamodb" the header is x-amz-dynamodb-version.
   */
  public static void addVersionHeader(String servname, String version, Hashtable<String, String> headers)
  {
    headers.put("x-amz-" + servname + "-version", version);
  }

  /**
   * Stores only the host part of the url under the lower-case key "host", which buildAuthorization
   * then signs.
   */
  public static void addHostHeader(String url, Hashtable<String, String> headers)
  {
    String hostname;

    UrlParser urlp = new UrlParser();
    urlp.parse(url);

    hostname = urlp.getHost();
    headers.put("host", hostname);

  }

  /**
   * Date and x-amz-date entries already in the table are kept, so a caller can fix the signing
   * time; with a null body no payload hash header is added.
   */
  public static void addSigningHeaders(String servname, byte[] body, Hashtable<String, String> headers) throws ActionException
  {
    try
    {
      DateFormatter fmt = DateFormatter.now();
      String isoDate = "";
      String formatDate = "";

      if (!headers.containsKey("Date"))
        headers.put("Date", fmt.format("r", true, Locale.US));
      if (!headers.containsKey("x-amz-date"))
        headers.put("x-amz-date", fmt.format("yyyyMMdd'T'HHmmss'Z'", true, Locale.US));

      if (body != null)
        headers.put("x-amz-content-sha256", Strings.fromBytes(ByteEncoder.encode(Digests.sha256(body), 8)));
    }
    catch (Exception ex)
    {
      throw new ActionException("SigningError", Strings.errorMessage(ex));
    }
  }

  /**
   * Builds the canonical request, hashes it into the string to sign, derives the signing key
   * through an HMAC-SHA256 chain and returns the full Authorization header value; it reads
   * x-amz-date and x-amz-content-sha256 from headers.
   */
  public static String buildAuthorization(String secretKey, String accessKey, String verb, String url, String servname, String region,
      byte[] data, Hashtable<String, String> headers) throws Exception
  {

    String queryString = "";
    Vector<HeaderEntry> canonicalHeader = new Vector<HeaderEntry>();
    String auth = "";
    String headerValue;
    String hostname = "";

    UrlParser urlp = new UrlParser();
    urlp.parse(url);
    hostname = urlp.getHost();
    url = urlp.getPath();

    // The query string is split off only when something follows the '?'; a trailing bare '?' stays
    // in the path.
    int r = url.indexOf('?');

    if (r != -1)
    {
      if (r + 1 < url.length())
      {
        queryString = url.substring(r + 1);
        url = url.substring(0, r);
      }
    }
    // One leading slash is stripped and re-added when the canonical URI is written, so an empty
    // path still gives "/".
    if (url.indexOf('/') == 0)
      url = url.substring(1);

    StringBuilder sb = new StringBuilder();

    // CanonicalRequest =
    // HTTPRequestMethod + '\n' +
    // CanonicalURI + '\n' +
    // CanonicalQueryString + '\n' +
    // CanonicalHeaders + '\n' +
    // SignedHeaders + '\n' +
    // HexEncode(Hash(RequestPayload))

    // HTTPRequestMethod = verb
    sb.append(verb);

    // CanonicalURI = /path
    sb.append('\n');
    sb.append('/');
    sb.append(url);

    // CanonicalQueryString
    sb.append('\n');
    sb.append(queryString);

    // CanonicalHeaders =
    // CanonicalHeadersEntry0 + CanonicalHeadersEntry1 + ... + CanonicalHeadersEntryN
    // CanonicalHeadersEntry = CanonicalHeaderName + ':' + CanonicalHeaderValue +
    // '\n'

    // CanonicalHeaderName = lowercase(HeaderName)
    // HeaderName+ ':' + HeaderValue + '\n'

    sb.append('\n');

    // Insertion sort by case-insensitive name: each new header goes before the first entry it is
    // not greater than, so host, x-amz-date and content-type end up as content-type, host,
    // x-amz-date.
    Enumeration<String> e = headers.keys();
    while (e.hasMoreElements())
    {
      String key = e.nextElement();
      int pos = 0;

      HeaderEntry he = new HeaderEntry(key.toLowerCase(), headers.get(key));

      for (pos = 0; pos < canonicalHeader.size(); pos++)
      {
        if (key.compareToIgnoreCase(canonicalHeader.elementAt(pos).name) < 1)
        {
          canonicalHeader.add(pos, he);
          break;
        }
      }
      if (pos == canonicalHeader.size())
        canonicalHeader.add(he);

    }

    // Built in the same sorted order as the canonical header lines, for example
    // "content-type;host;x-amz-date".
    StringBuilder signedHeaders = new StringBuilder();

    for (int i = 0; i < canonicalHeader.size(); i++)
    {
      HeaderEntry he = canonicalHeader.get(i);

      sb.append(he.name);
      sb.append(':');
      sb.append(he.value);
      sb.append('\n');

      if (signedHeaders.length() > 0)
        signedHeaders.append(';');
      signedHeaders.append(he.name);

    }

    // SignedHeaders = CanonicalHeaderName0 + ';' + CanonicalHeaderName1 + ";" ...
    // + CanonicalHeaderNameN

    sb.append('\n');
    sb.append(signedHeaders.toString());
    sb.append('\n');

    sb.append(headers.get("x-amz-content-sha256"));

    String canonicalRequest = sb.toString();
    headerValue = headers.get("x-amz-date");
    // The first eight characters of x-amz-date are its yyyyMMdd part, which opens the credential
    // scope.
    String dateStamp = headerValue.substring(0, 8);
    String credentialScope = dateStamp + '/' + region + '/' + servname + "/aws4_request";

    // StringToSign = Algorithm + \n +
    // RequestDate + \n +
    // CredentialScope + \n +
    // HashedCanonicalRequest

    sb = new StringBuilder();
    sb.append("AWS4-HMAC-SHA256");
    sb.append('\n');
    sb.append(headerValue);

    sb.append('\n');
    sb.append(credentialScope);

    sb.append('\n');
    headerValue = Strings.fromBytes(ByteEncoder.encode(Digests.sha256(Strings.getBytes(canonicalRequest, "utf-8")), 8));
    sb.append(headerValue);

    String stringToSign = sb.toString();

    // Each step keys the next HMAC with the previous result: secret, then date, region, service,
    // "aws4_request", and finally the string to sign.
    byte[] kDate = Digests.hmacWithTextKey("AWS4" + secretKey, dateStamp, "SHA-256");
    byte[] kRegion = Digests.hmac(kDate, region, "SHA-256");
    byte[] kService = Digests.hmac(kRegion, servname, "SHA-256");
    byte[] kSigning = Digests.hmac(kService, "aws4_request", "SHA-256");
    byte[] kSignature = Digests.hmac(kSigning, stringToSign.toString(), "SHA-256");
    auth = Strings.fromBytes(ByteEncoder.encode(kSignature, 8));
    auth = "AWS4-HMAC-SHA256 Credential=" + accessKey + '/' + credentialScope + ",SignedHeaders=" + signedHeaders.toString() + ",Signature=" + auth;

    return auth;

  }

}
