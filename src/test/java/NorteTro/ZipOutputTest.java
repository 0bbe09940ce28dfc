package NorteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.ZipFile;

import net.lingala.zip4j.exception.ZipException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipOutputTest
{
  @TempDir
  Path dir;

  private static final byte[] HELLO = "hello".getBytes(StandardCharsets.US_ASCII);
  private static final byte[] ABC = "abc".repeat(3334).substring(0, 10000).getBytes(StandardCharsets.US_ASCII);

  private File file(String name)
  {
    return dir.resolve(name).toFile();
  }

  private static ZipOutput open(File f) throws Exception
  {
    return new ZipOutput(new FileSink(new RandomAccessFile(f, "rw")), "");
  }

  private static ZipEntry entry(String name, int method)
  {
    ZipEntry e = new ZipEntry(name);
    e.setMethod(method);
    return e;
  }

  private static void put(ZipOutput z, ZipEntry e, byte[] data) throws Exception
  {
    z.putNextEntry(e);
    z.write(data.clone(), 0, data.length);
  }

  private static long crc(byte[] data)
  {
    CRC32 c = new CRC32();
    c.update(data);
    return c.getValue();
  }

  private static byte[] read(ZipFile zf, String name) throws Exception
  {
    return zf.getInputStream(zf.getEntry(name)).readAllBytes();
  }

  private static List<String> names(ZipFile zf)
  {
    return Collections.list(zf.entries()).stream().map(java.util.zip.ZipEntry::getName).collect(Collectors.toList());
  }

  @Test
  void storedAndDeflatedEntriesReadBackByteForByte() throws Exception
  {
    File f = file("a.zip");
    ZipOutput z = open(f);
    put(z, entry("a.txt", 0), HELLO);
    put(z, entry("b.txt", 8), ABC);
    z.close();

    try (ZipFile zf = new ZipFile(f))
    {
      assertEquals(List.of("a.txt", "b.txt"), names(zf));
      java.util.zip.ZipEntry a = zf.getEntry("a.txt"), b = zf.getEntry("b.txt");
      assertEquals(java.util.zip.ZipEntry.STORED, a.getMethod());
      assertEquals(java.util.zip.ZipEntry.DEFLATED, b.getMethod());
      assertEquals(5, a.getSize());
      assertEquals(10000, b.getSize());
      assertTrue(b.getCompressedSize() < 10000);
      assertEquals(crc(HELLO), a.getCrc());
      assertEquals(crc(ABC), b.getCrc());
      assertArrayEquals(HELLO, read(zf, "a.txt"));
      assertArrayEquals(ABC, read(zf, "b.txt"));
    }
  }

  @Test
  void encryptedEntriesOpenWithThePasswordOnly() throws Exception
  {
    byte[] pw = "pw".getBytes(StandardCharsets.US_ASCII);
    File f = file("enc.zip");
    ZipOutput z = open(f);
    ZipEntry stored = entry("stored.txt", 0);
    stored.setPassword(pw);
    stored.setCrc(crc(HELLO));
    put(z, stored, HELLO);
    ZipEntry deflated = entry("deflated.txt", 8);
    deflated.setPassword(pw);
    deflated.setDataDescriptor(true);
    put(z, deflated, ABC);
    ZipEntry aes = entry("aes.txt", 8);
    aes.setPassword(pw);
    aes.setKeyStrength(3);
    put(z, aes, ABC);
    z.close();

    try (net.lingala.zip4j.ZipFile zf = new net.lingala.zip4j.ZipFile(f, "pw".toCharArray()))
    {
      Path out = dir.resolve("out");
      zf.extractAll(out.toString());
      assertArrayEquals(HELLO, Files.readAllBytes(out.resolve("stored.txt")));
      assertArrayEquals(ABC, Files.readAllBytes(out.resolve("deflated.txt")));
      assertArrayEquals(ABC, Files.readAllBytes(out.resolve("aes.txt")));
    }
    for (String name : List.of("stored.txt", "deflated.txt", "aes.txt"))
      try (net.lingala.zip4j.ZipFile zf = new net.lingala.zip4j.ZipFile(f, "no".toCharArray()))
      {
        assertThrows(ZipException.class, () -> zf.extractFile(name, dir.resolve("wrong").toString()), name);
      }
  }

  @Test
  void aesAuthenticationCodeCoversTheData() throws Exception
  {
    File f = file("aes.zip");
    ZipOutput z = open(f);
    ZipEntry e = entry("x.txt", 8);
    e.setPassword("pw".getBytes(StandardCharsets.US_ASCII));
    e.setKeyStrength(3);
    put(z, e, ABC);
    z.close();

    // Local header (30), name (5), AES extra (11), salt (16) and verifier (2) come before the data.
    byte[] bytes = Files.readAllBytes(f.toPath());
    bytes[30 + 5 + 11 + 16 + 2 + 1] ^= 1;
    File tampered = file("tampered.zip");
    Files.write(tampered.toPath(), bytes);
    try (net.lingala.zip4j.ZipFile zf = new net.lingala.zip4j.ZipFile(tampered, "pw".toCharArray()))
    {
      assertThrows(ZipException.class, () -> zf.extractFile("x.txt", dir.resolve("t").toString()));
    }
  }

  @Test
  void restoreDropsWhatFollowsTheRestorePoint() throws Exception
  {
    File f = file("r.zip");
    ZipOutput z = open(f);
    put(z, entry("a.txt", 8), ABC);
    z.closeEntry();
    z.markRestorePoint();
    put(z, entry("discard.txt", 8), ABC);
    z.closeEntry();
    put(z, entry("discard2.txt", 0), HELLO);
    z.restore();
    z.close();

    try (ZipFile zf = new ZipFile(f))
    {
      assertEquals(List.of("a.txt"), names(zf));
      assertArrayEquals(ABC, read(zf, "a.txt"));
    }
    ExceptionFormatter ex = assertThrows(ExceptionFormatter.class, () -> z.putNextEntry(entry("late.txt", 0)));
    assertEquals("Can't put another zip entry -- stream was finished!", ex.getMessage());
  }

  @Test
  void dataDescriptorsOnSeekableAndStreamingSinks() throws Exception
  {
    File seekable = file("seek.zip");
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    ZipOutput[] outputs = { open(seekable), new ZipOutput(new OutputStreamSink(buffer), "") };
    for (ZipOutput z : outputs)
    {
      ZipEntry a = entry("a.txt", 0);
      a.setDataDescriptor(true);
      put(z, a, HELLO);
      ZipEntry b = entry("b.txt", 8);
      b.setDataDescriptor(z == outputs[0]);
      put(z, b, ABC);
      z.close();
    }
    File streamed = file("stream.zip");
    Files.write(streamed.toPath(), buffer.toByteArray());

    for (File f : List.of(seekable, streamed))
    {
      try (ZipFile zf = new ZipFile(f))
      {
        assertArrayEquals(HELLO, read(zf, "a.txt"), f.getName());
        assertArrayEquals(ABC, read(zf, "b.txt"), f.getName());
      }
      assertEquals(8, Files.readAllBytes(f.toPath())[6] & 8, f.getName());
    }
  }

  @Test
  void otherMethodsAreWrittenAsDeflate() throws Exception
  {
    byte[] text = "method text, ".repeat(200).getBytes(StandardCharsets.US_ASCII);
    File f = file("m.zip");
    ZipOutput z = open(f);
    for (int method : new int[] { 12, 9, 98 })
      put(z, entry("m" + method, method), text);
    z.close();

    try (ZipFile zf = new ZipFile(f))
    {
      for (int method : new int[] { 12, 9, 98 })
      {
        assertEquals(java.util.zip.ZipEntry.DEFLATED, zf.getEntry("m" + method).getMethod());
        assertArrayEquals(text, read(zf, "m" + method));
      }
    }
  }

  @Test
  void zip64EntryCarriesItsExtraField() throws Exception
  {
    byte[] data = new byte[100];
    File f = file("z64.zip");
    ZipOutput z = open(f);
    z.setZip64(true);
    ZipEntry e = entry("big.bin", 8);
    e.setZip64(true);
    put(z, e, data);
    z.close();

    try (ZipFile zf = new ZipFile(f))
    {
      assertArrayEquals(data, read(zf, "big.bin"));
    }
    byte[] bytes = Files.readAllBytes(f.toPath());
    assertEquals(1, bytes[30 + 7]);
    assertEquals(0, bytes[30 + 7 + 1]);
  }

  @Test
  void writeRawWritesTheSliceAndReportsAFailedWrite() throws Exception
  {
    File f = file("raw.bin");
    ZipOutput z = open(f);
    z.writeRaw("0123456789".getBytes(StandardCharsets.US_ASCII), 5, 3);
    z.close();
    assertEquals("567", new String(Files.readAllBytes(f.toPath()), 0, 3, StandardCharsets.US_ASCII));

    try (RandomAccessFile ro = new RandomAccessFile(f, "r"))
    {
      ZipOutput readOnly = new ZipOutput(new FileSink(ro), "");
      assertThrows(IOException.class, () -> readOnly.writeRaw(new byte[3], 0, 3));
    }
  }
}
