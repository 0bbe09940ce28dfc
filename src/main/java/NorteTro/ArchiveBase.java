package NorteTro;

import java.io.IOException;

/**
 * The base of an archive writer: little-endian fields and raw bytes go to the current sink, and
 * entry data is deflated into it, XORed with the key stream while one is set.
 */
public class ArchiveBase
{
  protected StreamSink stream;
  protected StreamHooks hooks;
  protected KeyStream keyStream;
  protected DeflateCompressor deflater = new DeflateCompressor(new ByteSink()
  {
    public void write(byte[] b, int off, int len) throws IOException
    {
      if (keyStream != null)
      {
        byte enc;
        for (int i = off; i < off + len; i++)
        {
          enc = (byte) (b[i] ^ keyStream.nextByte());
          keyStream.update(b[i]);
          b[i] = enc;
        }
      }
      stream.write(b, off, len);
    }

    public void flush() throws IOException
    {
      stream.flush();
    }
  });
  private final byte[] field = new byte[8];

  public ArchiveBase(StreamSink stream)
  {
    this.stream = stream;
  }

  public ArchiveBase(StreamSink stream, StreamHooks hooks)
  {
    this.stream = stream;
    this.hooks = hooks;
  }

  private void writeField(long v, int size) throws IOException
  {
    for (int i = 0; i < size; i++)
      field[i] = (byte) (v >>> (8 * i));
    stream.write(field, 0, size);
  }

  protected void writeShort(int v) throws IOException
  {
    writeField(v, 2);
  }

  protected void writeInt(int v) throws IOException
  {
    writeField(v, 4);
  }

  protected void writeLong(long v) throws IOException
  {
    writeField(v, 8);
  }

  protected void writeBytes(byte[] buf, int off, int len) throws IOException
  {
    stream.write(buf, off, len);
  }

  /** Deflates entry data into the sink. */
  public void write(byte[] buf, int off, int len) throws IOException
  {
    deflater.compress(buf, off, len);
  }

  /** Finishes the compressed data of the entry and drains it into the sink. */
  public void writeCentralDirectory() throws IOException
  {
    deflater.finish();
    deflater.compress(null, 0, 0);
  }

  public void close() throws IOException
  {
    stream.close();
  }
}
