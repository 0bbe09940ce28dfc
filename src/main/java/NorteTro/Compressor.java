package NorteTro;

/**
 * A stream compressor: input is set, then output is pulled in chunks.
 */
public interface Compressor
{
  void setInput(byte[] b, int off, int len);

  boolean needsInput();

  /** Returns the number of compressed bytes put into b. */
  int deflate(byte[] b, int off, int len);

  void finish();

  boolean isFinished();

  /** Requests a sync flush from the next deflate calls. */
  void flush();

  /** True once all flushed output has been returned. */
  boolean isFlushed();

  /** Copies output still held back into b; returns the count. */
  int readPending(byte[] b, int off, int len);
}
