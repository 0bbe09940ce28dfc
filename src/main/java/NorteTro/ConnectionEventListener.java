package NorteTro;

/**
 * Provides an interface for receiving connection events.
 */
public interface ConnectionEventListener {

  /**
   * Called when a log message is generated.
   * @param message Informational message
   * @param lineno Line number
   * @param observerId Observer identifier
   */
  void logMessage(String message, int lineno, String observerId);
  
  /**
   * Called when the current execution progresses.
   * @param progressPercent The current progress of the operation.
   */
  void onProgress(int progressPercent);

  /**
   * Called when a message is reported.
   * @param messageType The message type.
   * @param message The message or data.
   */
  void onMessage(int messageType, String message);
  
  /**
   * Called when status is being reported.
   * @param status The status.
   */
  void onStatus(int status);
  
  /**
   * Called when additional details may be provided.
   * @param detailType The detail type.
   * @param detail The detail.
   */
  void onDetail(int detailType, String detail);
  
  /**
   * Called when data is received.
   * @param dataType The data type.
   * @param length The length of the data.
   * @param subType The data subtype.
   */
  void onData(int dataType, long length, int subType);

}
