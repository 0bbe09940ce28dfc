/*
 * Checks that the stream doubles a dot found at the very start of the input or right after a
 * newline. It checks this both for a read into the middle of a caller's buffer and for
 * readAllBytes over a source that hands out only a few bytes per read.
 */
package NorteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class DotUnstuffingInputStreamTest
{
  @Test
  void doublesLineInitialDotsAtTheGivenOffset() throws Exception
  {
    DotUnstuffingInputStream s = new DotUnstuffingInputStream(new ByteArrayInputStream("a\n.b".getBytes(StandardCharsets.US_ASCII)));
    byte[] buf = new byte[10];
    // Four source bytes come out as five because the dot after the newline is doubled, and all
    // five land from index 3 onward.
    assertEquals(5, s.read(buf, 3, 6));
    assertEquals("a\n..b", new String(buf, 3, 5, StandardCharsets.US_ASCII));
    // Bytes before the given offset must stay untouched.
    assertEquals(0, buf[0]);

    // A source that hands out 3 bytes per read makes readAllBytes append at growing offsets.
    FilterInputStream slow = new FilterInputStream(new ByteArrayInputStream(".hello world\n.x".getBytes(StandardCharsets.US_ASCII)))
    {
      @Override
      public int read(byte[] b, int off, int len) throws IOException
      {
        return super.read(b, off, Math.min(len, 3));
      }
    };
    assertEquals("..hello world\n..x", new String(new DotUnstuffingInputStream(slow).readAllBytes(), StandardCharsets.US_ASCII));
  }
}
