/*
 * Compresses input through a Compressor and writes the output to a ByteSink in chunks of at most
 * 4096 bytes. writeAll feeds the compressor slices of up to 1000 bytes and drains chunks until it
 * needs input again; flushAll and finish drain what remains, then flush the sink. When filter is
 * set, each output byte is XORed with the key stream first.
 */
package NorteTro;

import java.io.IOException;

class DeflateWriter {

  protected KeyStream    filter = null;
  private byte[]   buffer = null;
  protected Compressor deflater = null;
  protected ByteSink output = null;

  public DeflateWriter(ByteSink output, Compressor compressor) {
    this.output = output;
    buffer = new byte[4096];
    deflater = compressor;
  }

  public DeflateWriter(ByteSink output) {
    this(output, new DeflateCompressor());
  }

  /**
   * Has no effect unless the compressor is a DeflateCompressor.
   */
  public void setLevel(int level) {
    if(deflater instanceof DeflateCompressor) {
      ((DeflateCompressor)deflater).setLevel(level);
    }
  }

  private int deflateChunk() throws IOException {
    int length;

    length = deflater.deflate(buffer, 0, buffer.length);

    writeChunk(buffer, length);

    return length;
  }

  public void writeChunk(byte[] bytes, int length) throws IOException {
    // when a filter is set, each byte is XORed with its key stream in place
    if(filter != null) {
      for(int loop = 0; loop < length; loop++) {
        byte current = (byte)(bytes[loop] ^ filter.nextByte());
        // The key stream is advanced with the plain byte, which is read before the XOR result
        // overwrites it.
        filter.update(bytes[loop]);
        bytes[loop] = current;
      }
    }
    if(length > 0) output.write(bytes, 0, length);
  }

  public void writeAll(byte[] bytes, int offset, int length) throws IOException {
    int size;

    while(length > 0) {
      size = (length < 1000) ? length : 1000;
      deflater.setInput(bytes, offset, size);
      while(!deflater.needsInput()) {
        // A zero-length chunk while the compressor still holds input means no progress, so the
        // loop stops here instead of running forever.
        if(deflateChunk() <= 0 && !deflater.needsInput()) {
          throw new IOException("Failed to deflate input.");
        }
      }
      offset += size;
      length -= size;
    }
  }

  public void finish() throws IOException {
    deflater.finish();
    while(!deflater.isFinished()) {
      deflateChunk();
    }
    output.flush();
  }

  public void flushAll() throws IOException {
    int size;

    deflater.flush();
    while(!deflater.isFlushed()) {
      if(deflateChunk() <= 0 && !deflater.isFlushed()) {
        throw new SslException(199, "Unable to deflate all input.");
      }
    }
    // Pending bytes are written directly, bypassing writeChunk and the filter.
    size = deflater.readPending(buffer, 0, buffer.length);
    if(size > 0) output.write(buffer, 0, size);
    output.flush();
  }

}
