package NorteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.Inflater;

import org.junit.jupiter.api.Test;

class DeflateWriterTest
{
  private static byte[] input()
  {
    byte[] b = new byte[100000];
    Random r = new Random(7);
    for (int i = 0; i < b.length; i++)
      b[i] = (byte) ('a' + r.nextInt(6));
    return b;
  }

  private static byte[] inflate(byte[] raw) throws Exception
  {
    Inflater inf = new Inflater(true);
    inf.setInput(raw);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    int n;
    while ((n = inf.inflate(buf)) > 0)
      out.write(buf, 0, n);
    return out.toByteArray();
  }

  @Test
  void outputInflatesBackToTheInput() throws Exception
  {
    byte[] in = input();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    DeflateWriter w = new DeflateWriter(new OutputStreamSink(out));
    w.writeAll(in, 0, in.length);
    w.finish();
    assertTrue(out.size() < in.length);
    assertArrayEquals(in, inflate(out.toByteArray()));
  }

  @Test
  void aNewLevelStillInflatesBackToTheInput() throws Exception
  {
    byte[] in = input();
    for (int level : new int[] { 1, 9 })
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      DeflateWriter w = new DeflateWriter(new OutputStreamSink(out));
      w.setLevel(level);
      w.writeAll(in, 0, in.length);
      w.finish();
      assertArrayEquals(in, inflate(out.toByteArray()), "level " + level);
    }
  }

  @Test
  void syncFlushMakesTheWrittenPartReadable() throws Exception
  {
    byte[] in = input();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    DeflateWriter w = new DeflateWriter(new OutputStreamSink(out));
    w.writeAll(in, 0, 50000);
    w.flushAll();
    w.flushAll();
    assertArrayEquals(Arrays.copyOf(in, 50000), inflate(out.toByteArray()));
  }

  @Test
  void filterEncryptsTheCompressedBytes() throws Exception
  {
    byte[] pw = "pw".getBytes(StandardCharsets.US_ASCII);
    byte[] in = input();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    DeflateWriter w = new DeflateWriter(new OutputStreamSink(out));
    w.filter = new KeyStream(pw);
    w.writeAll(in, 0, in.length);
    w.finish();

    byte[] c = out.toByteArray();
    KeyStream keys = new KeyStream(pw);
    for (int i = 0; i < c.length; i++)
    {
      c[i] ^= keys.nextByte();
      keys.update(c[i]);
    }
    assertArrayEquals(in, inflate(c));
  }
}
