/*
 * Lets the archive writer record file positions by name and return to them: mark and
 * setRestorePoint store the current pointer, seekToMark and rollbackTo move back to it, and
 * truncate drops everything past the pointer. Writes go straight to the RandomAccessFile at its
 * current pointer.
 */
package NorteTro;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

/**
 * A seekable, restorable archive sink over a RandomAccessFile, written from its current position.
 */
public class FileSink implements RestorableStream
{
  private final RandomAccessFile file;
  private final HashMap<String, Long> marks = new HashMap<String, Long>();

  public FileSink(RandomAccessFile file)
  {
    this.file = file;
  }

  public boolean isStreaming()
  {
    // Reports that it is not streaming, because it can seek back and rewrite earlier bytes.
    return false;
  }

  public void mark(String name) throws IOException
  {
    // Marking a name that already exists overwrites its stored position.
    marks.put(name, file.getFilePointer());
  }

  public boolean seekToMark(String name) throws IOException
  {
    Long pos = marks.get(name);
    // An unknown name leaves the pointer where it is and returns false.
    if (pos == null)
      return false;
    file.seek(pos);
    return true;
  }

  public void seekToEnd() throws IOException
  {
    file.seek(file.length());
  }

  public void write(byte[] b, int off, int len) throws IOException
  {
    file.write(b, off, len);
  }

  public void flush()
  {
  }

  public void close() throws IOException
  {
    file.close();
  }

  public void setRestorePoint(String name) throws IOException
  {
    mark(name);
  }

  public boolean rollbackTo(String name) throws IOException
  {
    return seekToMark(name);
  }

  public void truncate() throws IOException
  {
    // After a rollback, this cuts off the bytes that were written beyond the restore point.
    file.setLength(file.getFilePointer());
  }
}
