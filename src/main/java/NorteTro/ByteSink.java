package NorteTro;

import java.io.IOException;

/**
 * A destination for bytes: the write and flush part of every sink.
 */
public interface ByteSink
{
  void write(byte[] b, int off, int len) throws IOException;

  void flush() throws IOException;
}
