package NorteTro;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps another InputStream and doubles every full stop that starts a line.
 */
class DotUnstuffingInputStream extends InputStream
{
  private byte[] buffer = new byte[ 0 ];
  private int bufferPos = 0;
  private int bufferCount = 0;
  private boolean atLineStart = true;

  InputStream in;
  
  /**
   * Creates a DotUnstuffingInputStream wrapping another InputStream.
   * @param in the InputStream to wrap.
   */
  DotUnstuffingInputStream(InputStream in) { this.in = in; }  

  public int read() throws IOException 
  {
    byte[] buf = new byte[ 1 ];
    return ( ( read(buf, 0, 1) == -1 ) ? -1 : ( buf[0] & 0xFF ) );
  }

  public int read(byte[] b, int off, int len) throws IOException
  {
    // Refills only when the caller asks for more than is buffered. Unread bytes move to the start
    // of a new buffer of length len.
    if (len > bufferCount)
    {
      byte[] oldBuffer = buffer;
      buffer = new byte[len];
      System.arraycopy( oldBuffer, bufferPos, buffer, 0, bufferCount );
      int count = in.read(buffer, bufferCount, len - bufferCount);
      if (count == -1)
      {
        // At end of input, -1 is returned only once the buffered bytes are used up.
        if (bufferCount == 0)
        	return -1;
      }
      else
      	bufferCount += count;

      bufferPos = 0;
    }

    int pos = 0;
    // Fixed before the loop, because an inserted full stop does not advance bufferPos. Output can
    // fill len before the input runs out.
    int endPos = bufferPos + bufferCount;
    while (pos < len && bufferPos < endPos)
    {      
      // emit an extra full stop; the original one is copied on the next pass
      if (buffer[bufferPos] == '.' && atLineStart )
      {
        b[off + pos++] = '.';
        atLineStart = false;
        continue;
      }
	  // A line starts after '\n', so both "\n." and "\r\n." get the extra stop.
	  atLineStart = (buffer[bufferPos] == '\n');
      b[off + pos++] = buffer[bufferPos++]; 
    }
    // Bytes not copied stay buffered for the next call.
    bufferCount = endPos - bufferPos;

    return pos;
  }

  public void close() throws IOException
  {
    in.close();
  }
}
