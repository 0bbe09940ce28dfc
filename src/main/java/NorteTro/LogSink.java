package NorteTro;

/**
 * Receives log messages.
 */
public interface LogSink 
{
  
  /**
   * Logs a message.
   * 
	 * @param source
   * @param level
   * @param message
  **/
  void log(String source, int level, String message);
  
  /**
   * Logs a message with an info level.
   * 
	 * @param code
   * @param message
  **/
  void info(int code, String message);
  
  /**
   * Logs a message with a debug level.
   * 
	 * @param code
   * @param message
  **/
  void debug(int code, String message);
  
  /**
   * Logs a warning.
   * 
	 * @param code
  **/
  void warn(int code);  
  
  /**
   * Logs an event.
   * 
	 * @param code
   * @param mask
   * @param flags
  **/
  void logEvent(int code, long mask, int flags);

  /**
   * Logs at verbose level.
   * 
	 * @param code
  **/
  void verbose(int code);
}
