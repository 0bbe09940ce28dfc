package NorteTro;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 
 *  Wraps a connection and forwards its events to a listener.
 * 
 */



public class ConnectionWrapper implements ConnectionListener, ProviderConnection {

  private ConnectionEngine connection = null;
  private ConnectionListener listener = null;

  /**
   * Creates a new connection instance.
   */
  public ConnectionWrapper() {
    // With no listener, every event is dropped until setListener is called.
    this(null);
  }

  /**
   * Creates a new connection instance with the specified event listener.
   * @param listener The connection event listener.
   */
  public ConnectionWrapper(ConnectionListener listener) {
    this.listener = listener;
    try {
      connection = new ConnectionEngine(this, this);
      // The flag is raised only around the default settings and lowered after the try. This means
      // it is cleared even when a setter throws ParseException, which is ignored here.
      connection.initializing = true;
      connection.setEnabled(false);
      connection.setUser("");
      connection.setLoginTimeout(3);
      connection.setDatabase("");
      connection.setMaxRows(5);
      connection.setServerName("");
      connection.setBatchRows(60);
    }
    catch (ParseException e) {

    }
    connection.initializing = false;
  }

  /**
   * Sets the connection listener to the specified event listener.
   * @param listener The connection event listener.
   */
  public void setListener(ConnectionListener listener) {
    // Takes effect from the next event. Passing null stops forwarding.
    this.listener = listener;
  }

  /**
   * Whether or not the connection is open.
   */
  public boolean isOpen() {
    return connection.isOpen();
  }

  /**
   * The user.
   */
  public String getUser() {
    return connection.getUser();
  }

  public void setUser(String value) {
    try {
      connection.setUser(value);
    }
    catch (ParseException e) {
      // None of these methods declares a throws clause, so callers see engine ParseExceptions as
      // an unchecked ConnectionException. Every delegating method below wraps them the same way.
      throw new ConnectionException(e);
    }
  }

  /**
   * The password.
   */
  public String getPassword() {
    return connection.getPassword();
  }

  public void setPassword(String value) {
    try {
      connection.setPassword(value);
    }
    catch (ParseException e) {
      throw new ConnectionException(e);
    }
  }

  /**
   * The login timeout.
   */
  public int getLoginTimeout() {
    return connection.getLoginTimeout();
  }

  public void setLoginTimeout(int value) {
    try {
      connection.setLoginTimeout(value);
    }
    catch (ParseException e) {
      throw new ConnectionException(e);
    }
  }

  /**
   * The database.
   */
  public String getDatabase() {
    return connection.getDatabase();
  }

  public void setDatabase(String value) {
    try {
      connection.setDatabase(value);
    }
    catch (ParseException e) {
      throw new ConnectionException(e);
    }
  }

  /**
   * The maximum number of rows.
   */
  public int getMaxRows() {
    return connection.getMaxRows();
  }

  public void setMaxRows(int value) {
    try {
      connection.setMaxRows(value);
    }
    catch (ParseException e) {
      throw new ConnectionException(e);
    }
  }

  /**
   * The fetch size.
   */
  public int getFetchSize() { 
    return connection.getFetchSize();
  }

  public void setFetchSize(int value) {
    try {
      connection.setFetchSize(value);
    }
    catch (ParseException e) {
      throw new ConnectionException(e);
    }
  }

  
  /**
   * The server name.
   */
  public String getServerName() {
    return connection.getServerName();
  }

  public void setServerName(String value) {
    try {
      connection.setServerName(value);
    }
    catch (ParseException e) {
      throw new ConnectionException(e);
    }
  }

  /**
   * The batch row count.
   */
  public int getBatchRows() {
    return connection.getBatchRows();
  }

  public void setBatchRows(int value) {
    try {
      connection.setBatchRows(value);
    }
    catch (ParseException e) {
      throw new ConnectionException(e);
    }
  }
  
  /**
   * Gets a property value using the specified property name.
   */
  public String getProperty(String key) {
    // Unlike the other getters, property lookup can raise ParseException, and it is wrapped like
    // the setters.
    try {
      return connection.getProperty(key);
    }
    catch (ParseException e) {
      throw new ConnectionException(e);
    }
  }

  /**
   * Opens the connection.
   */
  public void connect() {
    try {
      connection.connect();
    }
    catch (ParseException e) {
      throw new ConnectionException(e);
    }
  }
  
  /**
   * Closes the connection.
   */
  public void close() {
    try {
      connection.close();
    }
    catch (ParseException e) {
      throw new ConnectionException(e);
    }
  }
  
  /**
   * Flushes the connection.
   */
  public void flush() {
    try {
      connection.flush();
    }
    catch (ParseException e) {
      throw new ConnectionException(e);
    }
  }
  
  /**
   * Rolls back the connection.
   */
   public void rollback() {
     try {
       connection.rollback();
     }
     catch (ParseException e) {
       throw new ConnectionException(e);
     }
   }

  /**
  * Sets the output stream of the connection.
  */
  public void setOutputStream(OutputStream outputStream)
  {
    try {
      connection.setOutputStream(outputStream);
    }
    catch (ParseException e) {
      throw new ConnectionException(e);
    }
  }

  /**
  * Sets the input stream of the connection.
  */
  public void setInputStream(InputStream inputStream)
  {
    try {
      connection.setInputStream(inputStream);
    }
    catch (ParseException e) {
      throw new ConnectionException(e);
    }
  }


  /**
  * Shuts down the connection, if one exists.
  */
  public void shutdown() {
    try {
      // Only shutdown checks for a missing engine, so it does nothing instead of throwing when
      // none exists.
      if (connection != null) {
        connection.shutdown();
      }
    }
    catch (ParseException e) {
      throw new ConnectionException(e);
    }
  }

  /**
   * Forwards progress to the listener.
   * @param progressPercent The current progress of the operation.
   */
  public void onProgress(int progressPercent) {
    // A null listener drops the event silently. All forwarding methods follow this rule.
    if (listener != null) {
      listener.onProgress(progressPercent);
    }
  }

  /**
   * Forwards a message to the listener.
   * @param type The message type.
   * @param data The message or data.
   */
  public void onMessage(int type, String data) {
    if (listener != null) {
      listener.onMessage(type, data);
    }
  }

  /**
   * Forwards a status to the listener.
   * @param status The status.
   */
  public void onStatus(int status) {
    if (listener != null) {
      listener.onStatus(status);
    }
  }

  /**
   * Forwards received data to the listener.
   * @param dataType The data type.
   * @param length The length of the data.
   * @param encoding The encoding.
   * @param data The data.
   */
  public void onData(int dataType, long length, int encoding, byte[] data) {
    if (listener != null) {
      listener.onData(dataType, length, encoding, data);
    }
  }

}
