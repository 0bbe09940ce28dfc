package NorteTro;

import java.io.IOException;
import java.util.zip.Deflater;

/**
 * Raw deflate (no zlib wrapper) on java.util.zip.Deflater, for DeflateWriter and for the entries
 * of an archive; for an archive it hands its output to a sink.
 */
public class DeflateCompressor implements Compressor
{
  private final Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
  private ByteSink sink;
  private byte[] chunk;
  private int mode = Deflater.NO_FLUSH;
  private boolean flushed;
  private boolean finishing;

  public DeflateCompressor()
  {
  }

  DeflateCompressor(ByteSink sink)
  {
    this.sink = sink;
    chunk = new byte[4096];
  }

  public void setLevel(int level)
  {
    deflater.setLevel(level);
  }

  public void setInput(byte[] b, int off, int len)
  {
    deflater.setInput(b, off, len);
  }

  public boolean needsInput()
  {
    return deflater.needsInput();
  }

  public int deflate(byte[] b, int off, int len)
  {
    int n = deflater.deflate(b, off, len, mode);
    // A new level is applied on the next call, which may then return 0 with input still pending.
    if (n == 0 && !deflater.needsInput() && !deflater.finished())
      n = deflater.deflate(b, off, len, mode);
    if (mode == Deflater.SYNC_FLUSH && n < len && deflater.needsInput())
    {
      flushed = true;
      mode = Deflater.NO_FLUSH;
    }
    return n;
  }

  public void finish()
  {
    finishing = true;
    deflater.finish();
  }

  public boolean isFinished()
  {
    return deflater.finished();
  }

  public void flush()
  {
    mode = Deflater.SYNC_FLUSH;
    flushed = false;
  }

  public boolean isFlushed()
  {
    return flushed;
  }

  public int readPending(byte[] b, int off, int len)
  {
    return 0;
  }

  /** Starts a new entry. */
  public void reset()
  {
    deflater.reset();
    mode = Deflater.NO_FLUSH;
    finishing = false;
  }

  /** Compressed bytes produced since the last reset. */
  public long getTotalOut()
  {
    return deflater.getBytesWritten();
  }

  /**
   * Takes b as input unless it is null, then deflates all pending input (to the end of the stream
   * after finish) into the sink.
   */
  public void compress(byte[] b, int off, int len) throws IOException
  {
    if (b != null)
      setInput(b, off, len);
    while (finishing ? !deflater.finished() : !deflater.needsInput())
    {
      int n = deflater.deflate(chunk, 0, chunk.length);
      if (n > 0)
        sink.write(chunk, 0, n);
    }
  }
}
