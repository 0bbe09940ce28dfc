package NorteTro;

import java.io.IOException;

/**
 * The sink an archive is written to. A seekable sink can go back to a named mark to patch a
 * header; a streaming one cannot.
 */
public interface StreamSink extends ByteSink
{
  /** True when the sink cannot seek back. */
  boolean isStreaming();

  void mark(String name) throws IOException;

  /** Moves to the named mark; false when the sink cannot. */
  boolean seekToMark(String name) throws IOException;

  void seekToEnd() throws IOException;

  void close() throws IOException;
}
