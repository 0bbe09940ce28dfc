package NorteTro;

import java.io.IOException;

/**
 * A sink that can roll its content back to a restore point.
 */
public interface RestorableStream extends StreamSink
{
  void setRestorePoint(String name) throws IOException;

  /** Moves back to the named restore point; false when there is none. */
  boolean rollbackTo(String name) throws IOException;

  /** Cuts the content after the current position. */
  void truncate() throws IOException;
}
