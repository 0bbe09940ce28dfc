package NorteTro;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A streaming archive sink over an OutputStream: it cannot seek, so entries get data descriptors.
 */
public class OutputStreamSink implements StreamSink
{
  private final OutputStream out;

  public OutputStreamSink(OutputStream out)
  {
    this.out = out;
  }

  public boolean isStreaming()
  {
    return true;
  }

  public void mark(String name)
  {
  }

  public boolean seekToMark(String name)
  {
    return false;
  }

  public void seekToEnd()
  {
  }

  public void write(byte[] b, int off, int len) throws IOException
  {
    out.write(b, off, len);
  }

  public void flush() throws IOException
  {
    out.flush();
  }

  public void close() throws IOException
  {
    out.close();
  }
}
