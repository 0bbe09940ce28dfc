package NorteTro;

/**
 * Gets an item from a table.
 */
public class GetItemAction extends DynamoDbConnector implements Describable, JsonHandler
{
  /**
   * Kept so the parser callbacks (onValue, onStartName) can add values and records to the
   * request that execute is serving.
   */
  private RequestParams m_params;

  /**
   * Slash-separated path of the named JSON objects currently open, e.g. "/json/Item/id".
   * onStartName appends to it and onEndName trims it.
   */
  private StringBuffer m_sbPath = new StringBuffer();

  /**
   * Only values below this path are copied to the output. m_strJsonName must stay equal to its
   * last segment.
   */
  private String m_strJsonPath = "/json";
  private String m_strJsonName = "json";
  
  /**
   * onValue sets this flag when it stores a value from the json element.
   * onStartName adds a record when the path is back at the json element and this flag is set, and then resets it.
   * execute adds the record for the last row when the flag is still set after parsing.
   */
  private boolean m_rowPending = false;
  
  /**
   * First error raised inside a parser callback. Callbacks cannot throw, so the error is stored
   * here and checked after parsing.
   */
  Exception m_error = null;

  public String getInfo()
  {
    return ( "<rsb:info desc='"
      + "Gets an item into a table."
      + "'>"
      + NAMESPACE_XML
      + "<ns prefix='meta' name='http://www.rssbus.com/ns?meta/' />"

      + "<input name=secretkey desc='The Amazon Web Services access key.' required=true source=aws_secretkey style='password' />"
      + "<input name=accesskey desc='The Amazon Web Services secret key.' required=true source=aws_accesskey />"

      + REGION_INPUT
      + URL_INPUT

      + "<input name=tablename           desc='"
      + "The name of the table to get items from. A minimum of 3 characters and maximum of 255 characters are allowed."
      + "' required='true' />"

      + "<input name=attributestoget#    desc='"
      + "The attributes to return."
      + "' />"
  
      + "<input name=consistentread      desc='"
      + "If set to true, then the operation uses strongly consistent reads; otherwise, eventually consistent reads are used. False by default."
      + "' />"

      + "<input name=key_name#           desc='The name of the primary key or keys to match against when retrieving the item.' />"
      + "<input name=key_value#          desc='The value of the primary key.' />"
      + "<input name=key_valuetype#      desc='The type of the primary key. Required if expected_value is specified. Available values are: B, BS, N, NS, S, SS.' />"
      
      + "<input name=returnconsumedcapacity          desc="
      + "'If set to TOTAL, the response includes ConsumedCapacity data for tables and indexes. If set to INDEXES, the response includes ConsumedCapacity for indexes. If set to NONE (the default), ConsumedCapacity is not included in the response.' values='INDEXES,TOTAL,NONE' />"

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

      + "<output name=meta:itemname      desc='The name of the item.' />"
      + "<output name=meta:nexttoken     desc='The next token for the query.  Returned only in the last item if the query results exceed the limits imposed by Amazon.' />"
      + "<output name=*                  desc='Output varies depending on the &apos;query&apos; and the atttributes in the items retrieved.' />"

      + "</rsb:info>"
    )
    ;
  }

  public void execute( RequestParams p_request ) throws ActionException
  {
    // Must be set before parsing starts, because the callbacks write to this field.
    m_params = p_request;
    
    configure( p_request );

    /* build the JSON input */
    StringBuffer sb = new StringBuffer();
    sb.append( "{\r\n" );
    // Entries are comma separated. The opening bracket goes before the first entry and a comma
    // before each later one, so no trailing comma is left.
    for ( int i = 0; i < p_request.count( "attributestoget" ); i++ )
    {
      if ( i == 0 )
        sb.append( "  \"AttributesToGet\": [\r\n" );
      else
        sb.append( ",\r\n" );
      sb.append( "    " + Strings.quote( p_request.getAt( "attributestoget", i ) ) );
    }
    // The array is closed and followed by a comma only when at least one attribute was written.
    // TableName always comes last, so every earlier member may end with a comma.
    if ( p_request.count( "attributestoget" ) > 0 )
      sb.append( "\r\n  " + "],\r\n" );

    if ( !Strings.isEmpty( p_request.get( "consistentread" ) ) )
      sb.append( "  \"ConsistentRead\": " + Strings.quote( p_request.get( "consistentread" ) ) + ",\r\n" );

    // Each key name needs a value and a type at the same index. With no key, or with counts that
    // differ, nothing is posted.
    if ( p_request.count( "key_name" ) == 0 || p_request.count( "key_name" ) != p_request.count( "key_value" ) || p_request.count( "key_name" ) != p_request.count( "key_valuetype" ) )
      throw ExceptionFactory.create( "GetItemException", "At least one attribute must be specified. A value and value type must be specified for each input attribute.", new Object[] { } );

    for ( int i = 0; i < p_request.count( "key_name" ); i++ )
    {
      if ( i == 0 )
        sb.append( "  \"Key\": {\r\n" );
      else
        sb.append( ",\r\n" );
      sb.append( "    " + Strings.quote( p_request.getAt( "key_name", i ) ) + ": {\r\n" );

      // The type is matched case-insensitively, so "ss" is treated as "SS".
      String sType = p_request.getAt( "key_valuetype", i ).toUpperCase();
      // Set values go into the array as given, without quoting, so the caller must supply them as
      // JSON items, e.g. "a", "b" with their quotes. B, S and N values are quoted.
      if ( sType.equals( "BS" ) || sType.equals( "NS" ) || sType.equals( "SS" ) )
      {
        sb.append( "      " + Strings.quote( sType ) + ": [\r\n" );
        sb.append( "        " + p_request.getAt( "key_value", i ) + "\r\n" );
        sb.append( "      " + "]\r\n" );
      }
      else if ( sType.equals( "B" ) || sType.equals( "S" ) || sType.equals( "N" ) )
        sb.append( "      " + Strings.quote( sType ) + ": " + Strings.quote( p_request.getAt( "key_value", i ) ) + "\r\n" );
      else
        throw ExceptionFactory.create( "GetItemException", "The input value type of {0} is invalid. Only the value types of B, BS, S, SS, N, and NS are available.", new Object[] { p_request.getAt( "key_valuetype", i ) } );
      // Closes this key's type object. The comma before the next key is added at the top of the
      // loop.
      sb.append( "    " + "}" );
    }
    if ( p_request.count( "key_name" ) > 0 )
      sb.append( "\r\n  " + "},\r\n" );

    if ( !Strings.isEmpty( p_request.get( "ReturnConsumedCapacity" ) ) )
      sb.append( "  \"ReturnConsumedCapacity\": " + Strings.quote( p_request.get( "ReturnConsumedCapacity" ) ) + ",\r\n" );

    // Written last and with no trailing comma, which keeps the object valid whatever optional
    // members came before.
    sb.append( "  \"TableName\": " + Strings.quote( p_request.get( "tablename" ) ) + "\r\n" );

    sb.append( "}" );

    invokeOperation( sb, "GetItem" );

    /* post the REST request */
    request.setPostData( Strings.toBytes( sb.toString(), "utf-8" ) );
    try
    {
      request.post( url );
    }
    catch ( Exception e )
    {
      // The service's error message from the response body is preferred. The exception text is
      // used only when no message can be parsed.
      String s = parseErrorMessage( request.getResponse() );
      if ( !Strings.isEmpty( s ) )
        throw new ServiceException( s );
      else
        throw new ServiceException( Strings.errorMessage( e ) );
    }
  
    String strContent = request.getResponse();         
    // The response body is logged only at verbosity 3 or higher.
    if ( verbosity >= 3 )           
      logMessage( p_request, "RESPONSE", "\r\n" + strContent, logFile );
    
    JsonStreamParser reader = new JsonStreamParser( this, null );
    reader.setStrictPaths( false );
    reader.parse( strContent );
    
    // The last item is not followed by another "json" push that would flush it, so its record is
    // added here.
    if ( m_error == null && m_rowPending )
    {
      try
      {
        m_params.pushRow();
      }
      catch ( ActionException ae )
      {
        m_error = ae;
      }
    }
    if ( m_error != null )
    {
      // An error caught in a callback or in adding the last record is rethrown as a
      // ServiceException once parsing is done.
      throw new ServiceException( Strings.errorMessage( m_error ) );
    }
    
    return;    
  }
  
  /**
   * {@inheritDoc}
   * Invoked when the parser encounters a close bracket. 
   */
  public void onEndName( String a_local )
  {
    // onStartName never appends empty names, so there is nothing to trim for them.
    if ( !a_local.equals( "" ) )
    {
      // Removes "/" plus the name. For example, "/json/Item" with "Item" gives length 10 - 5 = 5,
      // leaving "/json".
      m_sbPath.setLength( m_sbPath.length() - ( a_local.length() + 1 ) );
    }
  }

  /**
   * {@inheritDoc}
   * Invoked when the parser encounters an open bracket. 
   */
  public void onStartName( String a_local )
  {
    if ( !a_local.equals( "" ) )
    {
      m_sbPath.append( "/" + a_local );
    }
    // Meeting the "json" element again at the top level means the previous item is complete. Its
    // values become one record before new values arrive.
    if ( m_sbPath.substring( 0 ).equals( m_strJsonPath ) && a_local.equals( m_strJsonName ) && m_rowPending )
    {
      try 
      {
        m_params.pushRow();
      }
      catch ( ActionException ae )
      {
        m_error = ae;
      }
      m_rowPending = false;
    }
  }

  /**
   * {@inheritDoc}
   * Invoked when the parser returns a value within a balanced set of brackets. 
   */
  public void onValue( byte[] a_data )
  {
    // if there was an error previously don't bother adding anything.    
    if ( m_error != null )
      return;

    try
    {
      int i = m_sbPath.indexOf( m_strJsonPath );
      // Values are stored only when the path contains "/json" and is longer than it. A value
      // directly at "/json" is skipped.
      if ( i > -1 && ( m_sbPath.length() > m_strJsonPath.length() ) )
      {
        String strValue = Strings.fromBytes( a_data );
        String strName = extractKey();
        m_params.setValue( strName + "#", Strings.unescape( unquote( strValue ) ) );
        // Marks that the current item holds data, so a record is added when the item ends.
        m_rowPending = true;
      }
    }
    catch( Exception e )
    {
      m_error = e;
    }
  }
  
  /**
   * {@inheritDoc}
   */
  public void onIntegerValue( int a_count, String a_value )
  {}

  /**
   * {@inheritDoc}
   */
  public void onNamedIntValue( String a_name, int a_count, String a_value )
  {}

  /**
   * {@inheritDoc}
   */
  public void onTypedValue( int a_count, String a_value )
  {}

  /**
   * {@inheritDoc}
   */
  public void onIndexedValue( int a_count, String a_value )
  {}

  /**
   * {@inheritDoc}
   */
  public void onPair( String a_name, String a_value )
  {}

  /**
   * {@inheritDoc}
   */
  public void onName( String a_value )
  {}

  /**
   * {@inheritDoc}
   */
  public void onBooleanArray( String a_name, boolean[] a_values )
  {}

  /**
   * {@inheritDoc}
   */
  public void onFullEntry( String a_group, String a_name, String a_value, //
                           String a_attName, String a_attValue, boolean a_bLast )
  {}

  /**
   * {@inheritDoc}
   */
  public void onNamedEntry( String a_name, int a_count, String a_value )
  {}
    
  /**
   * Extracts the output column name from the current path within the json
   * 
   * @return The extracted output column name
   */
  private String extractKey()
  {
    String sCol = "";
    // A path of exactly "/json" or shorter has no column name, and "" is returned.
    if ( m_sbPath.length() > m_strJsonPath.length())
    {
      // Skips "/json/". For example, "/json/Item/id/S" gives "Item/id/S", which the loop below
      // turns into "Item_id_S".
      sCol = m_sbPath.substring( m_strJsonPath.length() + 1);
      if ( sCol.indexOf( '/' ) != -1 )
      {
        String[] tmp = sCol.split( "/" );
        sCol = tmp[ 0 ];
        for ( int i = 1 ; i < tmp.length ; i++ )
        {
          sCol += "_" + tmp[ i ];
        }
      }
    }
    return sCol;
  }
}
