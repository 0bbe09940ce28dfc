/*
 * Writes a ZIP archive to a StreamSink, one entry at a time, then the central directory and end
 * records. putNextEntry writes a local header with zero placeholders and marks their position;
 * write sends data straight out, through ZipCrypto or through the base class compressor while
 * updating a CRC; closeEntry then patches the header or appends a data descriptor. Each closed
 * entry is kept in a list that writeCentralDirectory walks to build the directory, after which the
 * list is set to null and no more entries are accepted. archiveOffset tracks where the next local
 * header starts and must stay in step with every byte written.
 */
package NorteTro;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Vector;

public class ZipOutput extends ArchiveBase implements ArchiveOutput
{

  /**
   * Bits of the general purpose flag word built in computeFlags: 1 is set for encrypted
   * entries, 8 when the sink is streaming or the entry uses a data descriptor, and 2 and 4 encode
   * the level for methods 8 and 9.
   */
  public static final int ENCRYPTED_FLAG = 1;
  public static final int COMPRESSION_OPTION_BIT1 = 2;
  public static final int COMPRESSION_OPTION_BIT2 = 4;
  public static final int DATA_DESCRIPTOR_FLAG = 8;

  /**
   * When set, data descriptors use 8-byte sizes and a Zip64 end record and locator come before the
   * end record.
   */
  private boolean zip64Enabled;

  private String comment;

  private EncryptionInfo encryptionInfo;
  /**
   * The 12-byte ZipCrypto header of the current entry, kept so closeEntry can add its length to
   * the compressed size.
   */
  byte[] encryptionHeader;

  /**
   * The open entry, or null between entries; write and closeEntry throw when it is null.
   */
  private ZipEntry currentEntry;
  /**
   * Closed entries in write order; null after the central directory is written, which makes
   * putNextEntry throw and writeCentralDirectory return at once.
   */
  private Vector entries;
  /**
   * Reset per entry; it sees plain data, before any encryption.
   */
  private CrcCalculator crc;
  /**
   * Count of uncompressed bytes given to write for the open entry.
   */
  long currentEntrySize;
  /**
   * Offset of the next local header, which is also the central directory offset once all entries
   * are closed.
   */
  long archiveOffset;
  private int restoreEntryCount;
  private long restoreOffset;

  String encoding;

  public ZipOutput(StreamSink stream, String encoding)
  {
    super(stream);
    zip64Enabled = false;
    comment = "";

    encryptionInfo = null;
    currentEntry = null;
    entries = new Vector();
    crc = new CrcCalculator();
    currentEntrySize = 0;
    archiveOffset = 0;

    this.encoding = encoding;
  }

  public void setComment(String comment)
  {
    this.comment = comment;
  }

  public void setZip64(boolean v)
  {
    zip64Enabled = v;
  }

  /**
   * Random 12-byte header whose last byte, or last two, hold check bytes: the high byte of the DOS
   * time when a data descriptor is used, since the CRC is not known yet, otherwise the top two CRC
   * bytes; each byte is then XORed with the key stream, which is updated with the plain byte.
   */
  private void initEncryption(byte[] password, long crc, int dosdate, boolean useDate)
  {

    keyStream = new KeyStream(password);

    encryptionHeader = new byte[12];
    (new SecureRandom()).nextBytes(encryptionHeader);
    if (useDate)
      encryptionHeader[11] = (byte) (dosdate >> 8);
    else
    {
      encryptionHeader[10] = (byte) (crc >> 16);
      encryptionHeader[11] = (byte) (crc >> 24);
    }

    // Encrypt the header
    byte enc;

    for (int i = 0; i < 12; i++)
    {
      enc = (byte) (encryptionHeader[i] ^ keyStream.nextByte());
      keyStream.update(encryptionHeader[i]);
      encryptionHeader[i] = enc;
    }

  }

  public ZipOutput(StreamSink stream, StreamHooks hook, String encoding)
  {
    super(stream, hook);
    zip64Enabled = false;
    comment = "";

    encryptionInfo = null;
    currentEntry = null;
    entries = new Vector();
    crc = new CrcCalculator();
    currentEntrySize = 0;
    archiveOffset = 0;

    this.encoding = encoding;

    // Gives an ArchiveListener hook a reference back to this output.
    if (hook instanceof ArchiveListener)
      ((ArchiveListener) hook).setOutput(this);
  }

  public void addEntries(ZipEntry[] ze)
  {
    for (int i = 0; i < ze.length; i++)
      entries.add(ze[i]);

  }

  public void setArchiveOffset(long offset)
  {
    archiveOffset = offset;
  }

  /**
   * An explicit entry flag word wins; otherwise for method 8 or 9 level 1 gives bits 2|4, level 2
   * gives 4 and level 6 gives 2, so an encrypted level 1 entry on a streaming sink yields 1|8|6 =
   * 15.
   */
  private int computeFlags(ZipEntry entry)
  {

    if (entry.getFlags() != -1)
      return entry.getFlags();

    int flags = 0;

    if (entry.isEncrypted())
      flags |= ENCRYPTED_FLAG;
    if (stream.isStreaming() || entry.usesDataDescriptor())
      flags |= DATA_DESCRIPTOR_FLAG;

    if (entry.getMethod() == 8 || entry.getMethod() == 9)
    {
      if (entry.getLevel() == 1)
        flags |= (COMPRESSION_OPTION_BIT1 | COMPRESSION_OPTION_BIT2);
      else if (entry.getLevel() == 2)
        flags |= (COMPRESSION_OPTION_BIT2);
      else if (entry.getLevel() == 6)
        flags |= (COMPRESSION_OPTION_BIT1);

    }
    return flags;
  }

  /**
   * Does nothing unless the sink is a RestorableStream; saves the entry count and offset that
   * restore goes back to.
   */
  public void markRestorePoint() throws IOException
  {
    if (stream instanceof RestorableStream)
    {
      ((RestorableStream) stream).setRestorePoint("restore");
      restoreEntryCount = entries.size();
      restoreOffset = archiveOffset;
    }
  }

  /**
   * Discard any changes made with the current archive and return to restore
   * point. This will restore the archive to its state when the last call to
   * markRestorePoint was called.
   *
   */
  public void restore() throws ExceptionFormatter, IOException
  {

    currentEntry = null;
    if (stream instanceof RestorableStream)
    {
      if (!((RestorableStream) stream).rollbackTo("restore"))
        throw new ExceptionFormatter(199, "Unable to restore file.");
      ((RestorableStream) stream).truncate();
      // Drops entries closed after the restore point, then a fresh central directory is written so
      // the truncated file stays a complete archive.
      entries.setSize(restoreEntryCount);
      archiveOffset = restoreOffset;
      this.writeCentralDirectory();
    }
    else
      throw new ExceptionFormatter(199, "No restore point marked.");

  }

  public void putNextEntry(ZipEntry entry) throws IOException
  {

    if (entries == null)
      throw new ExceptionFormatter(199, "Can't put another zip entry -- stream was finished!");

    int method = entry.getMethod();

    // Stored data is not compressed, so both sizes are the same.
    if (method == 0)
      entry.setCompressedSize(entry.getSize());

    // An open entry is closed first, so its bytes are counted before this entry's offset is taken.
    if (currentEntry != null)
      closeEntry();

    entry.setOffset(archiveOffset);
    entry.setMethodCode(method);

    // local file header signature
    writeInt(67324752);

    writeShort(entry.getVersion());
    writeShort(computeFlags(entry));
    writeShort(entry.getMethodCode());
    writeInt(entry.getDosTime());

    // Marks the CRC and size fields so closeEntry can seek back and fill them in.
    stream.mark("descriptor");

    writeInt(0); // crc
    writeInt(0); // csize
    writeInt(0); // size

    byte[] encName = encodeName(entry.getName());

    if (entry.isAes())
      entry.updateAesExtra();
    int extra = entry.getExtra().length;

    // 20 bytes reserve a Zip64 extra field: a 4-byte id and length plus two 8-byte sizes, written
    // as zeros here.
    int zip64ExtraLength = entry.isZip64() ? 20 : 0;

    writeShort(encName.length);
    writeShort(extra + zip64ExtraLength);

    stream.write(encName, 0, encName.length);
    if (entry.isZip64())
    {
      stream.mark("zip64header");
      writeInt(0);
      writeLong(0L);
      writeLong(0L);

    }
    stream.write(entry.getExtra(), 0, extra);

    currentEntrySize = 0;
    currentEntry = entry;
    crc.reset();

    // Methods 8, 9, 98 and 12 go through the shared compressor, which must not carry state from
    // the previous entry.
    if (method == 8 || method == 9 || method == 98 || method == 12)
      deflater.reset();

    if (entry.isEncrypted())
    {
      if (entry.isAes())
      {
        // One EncryptionInfo is shared by all AES entries of this archive; a non-empty salt on an
        // entry fixes the salt from then on.
        if (encryptionInfo == null)
        {
          encryptionInfo = new EncryptionInfo();
          encryptionInfo.setFixedSalt(!entry.usesRandomSalt());
        }
        if (entry.getSalt() != null)
        {
          if (entry.getSalt().length > 0)
          {
            encryptionInfo.salt = entry.getSalt();
            encryptionInfo.setFixedSalt(true);
          }
        }
        // The sink is wrapped for the entry's data; closeEntry unwraps it again.
        stream = new EncryptingStream(stream, entry.getKeyStrength(), entry.getPassword(), encryptionInfo);
        keyStream = null;
      }
      else
      {
        initEncryption(entry.getPassword(), entry.getCrc(), entry.getDosTime(), entry.usesDataDescriptor());
        stream.write(encryptionHeader, 0, encryptionHeader.length);
      }
    }
    else
      keyStream = null;

  }

  /**
   * Finishes the open entry: works out the written size, adds it and the local header length to
   * archiveOffset, and records CRC and sizes either in the local header or in a trailing data
   * descriptor.
   */
  public void closeEntry() throws IOException
  {
    Object encrypting;

    if (currentEntry == null)
      throw new ExceptionFormatter(199, "current entry is null");

    // finishes the compressed data in the base class
    if (currentEntry.getMethod() == 8 || currentEntry.getMethod() == 9 || currentEntry.getMethod() == 98 || currentEntry.getMethod() == 12)
      super.writeCentralDirectory();

    long written;

    // Stored entries count bytes from write; compressed entries use the compressor's total output.
    if (!(currentEntry.getMethod() == 8 || currentEntry.getMethod() == 9 || currentEntry.getMethod() == 98 || currentEntry.getMethod() == 12))
      written = currentEntrySize;
    else
      written = deflater.getTotalOut();

    // ZipCrypto adds its 12-byte header to the compressed size; AES adds the wrapper's overhead
    // and stores a CRC of 0.
    if (currentEntry.getPassword().length > 0 && currentEntry.isEncrypted())
    {
      if (!currentEntry.isAes())
      {
        if (currentEntry.usesDataDescriptor())
          currentEntry.setCrc(crc.getValue());
        written += encryptionHeader.length;
      }
      else
      {
        encrypting = stream;
        stream = ((EncryptingStream) encrypting).getInnerStream();
        written += ((EncryptingStream) encrypting).getOverhead();
        currentEntry.setCrc(0L);

      }
    }
    else
      currentEntry.setCrc(crc.getValue());
    currentEntry.setSize(currentEntrySize);
    currentEntry.setCompressedSize(written);

    archiveOffset += written;

    // 30 is the fixed part of a local header; with name "a.txt", no extra and 100 bytes written
    // the offset grows by 135.
    archiveOffset += 30 + encodeName(currentEntry.getName()).length + currentEntry.getExtra().length + (currentEntry.isZip64() ? 20 : 0);

    // False when the entry uses a data descriptor or the sink cannot go back to the mark.
    boolean canPatchHeader = !currentEntry.usesDataDescriptor() && this.stream.seekToMark("descriptor");

    if (!currentEntry.usesDataDescriptor() && canPatchHeader)
    {

      if (canPatchHeader)
      {
        // Fill in the crc, compressed size and size in the local header.

        writeInt((int) currentEntry.getCrc());
        if (!currentEntry.isZip64())
        {
          writeInt((int) written);
          writeInt((int) currentEntrySize);
        }
        else
        {
          // In Zip64 mode both 4-byte sizes are set to -1 and the real values go into the reserved
          // extra field, uncompressed size first.
          writeInt(-1);
          writeInt(-1);
          stream.seekToEnd();

          stream.seekToMark("zip64header");
          writeShort(1);
          writeShort(16);
          writeLong(currentEntrySize);
          writeLong(written);

        }
        stream.seekToEnd();

      }
    }
    else
    {
      // data descriptor signature
      writeInt(134695760);

      writeInt((int) currentEntry.getCrc());

      if (zip64Enabled)
      {
        writeLong(written);
        writeLong(currentEntrySize);
      }
      else
      {
        writeInt((int) written);
        writeInt((int) currentEntrySize);
      }

      // A descriptor is 16 bytes, or 24 with 8-byte sizes, and must be counted so later offsets
      // stay right.
      archiveOffset += 16;
      if (zip64Enabled)
        archiveOffset += 8;
      stream.flush();
      currentEntry.setDescriptorSize(zip64Enabled ? 24 : 16);

    }

    entries.add(currentEntry);
    currentEntry = null;

  }

  @Override
  public void write(byte[] buf, int offset, int length) throws IOException
  {

    if (currentEntry == null)
      throw new ExceptionFormatter(199, "current entry is null");

    // The CRC skips password entries unless they use a data descriptor, matching closeEntry, which
    // keeps the CRC given on the entry in that case.
    if (currentEntry.getPassword().length == 0 || currentEntry.usesDataDescriptor())
      crc.update(buf, offset, length);

    if (currentEntry.getMethod() == 0)
    {
      if (currentEntry.usesZipCrypto())
      {
        byte enc;
        // The caller's buffer is overwritten in place with the encrypted bytes before writing.
        for (int i = offset; i < offset + length; i++)
        {
          enc = (byte) (buf[i] ^ keyStream.nextByte());
          keyStream.update(buf[i]);
          buf[i] = enc;
        }
      }
      stream.write(buf, offset, length);
    }
    else if (currentEntry.getMethod() == 12)
      writeInChunks(buf, offset, length);
    else
      super.write(buf, offset, length);

    currentEntrySize += length;

  }

  /**
   * Feeds the compressor in slices of at most 1000 bytes, so 2500 bytes go in as 1000, 1000 and
   * 500.
   */
  private void writeInChunks(byte[] b, int off, int len) throws IOException
  {
    int chunk;

    while (len > 0)
    {
      if (len < 1000)
        chunk = len;
      else
        chunk = 1000;

      deflater.setInput(b, off, chunk);
      deflater.compress(null, 0, 0);

      off += chunk;
      len -= chunk;
    }
  }

  public void writeRaw(byte[] buffer, int offset, int length) throws IOException
  {
    try
    {
      super.writeBytes(buffer, offset, length);
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }

  /**
   * An empty encoding name uses the default encoder; an unknown one becomes an IOException.
   */
  private byte[] encodeName(String name) throws IOException
  {
    try
    {
      if (encoding.equals(""))
        return StringEncoder.encodeDefault(name);
      else
        return StringEncoder.encode(name, encoding);
    }
    catch (ExceptionFormatter ex)
    {
      throw new IOException("Invalid encoding " + encoding + ".");
    }
  }

  /**
   * Both the entry and the archive must be in Zip64 mode before a value above the 4-byte limit may
   * be written.
   */
  private void requireZip64(ZipEntry ze) throws IOException
  {
    String err = "Expected to be writing Zip64 format archive.";

    if (!ze.isZip64())
      throw new IOException(err);
    if (!zip64Enabled)
      throw new IOException(err);

  }

  public void writeZip64EndRecord(int entryCount, int cdSize) throws IOException
  {
    // write zip64 end of central directory record
    writeInt(101075792);
    writeLong(44L);
    writeShort(45);
    writeShort(45);
    writeLong(0L);
    writeLong(entryCount);
    writeLong(entryCount);
    writeLong(cdSize);
    writeLong(archiveOffset);

    // write zip64 end of central directory locator.
    writeInt(117853008);
    writeInt(0);
    writeLong(archiveOffset + cdSize);
    writeInt(1);

  }

  @Override
  public void writeCentralDirectory() throws IOException
  {
    int offset, extra = 0, cdSize;
    ZipEntry ze;

    if (entries == null)
      return;
    if (currentEntry != null)
      closeEntry();

    cdSize = 0;

    byte[] eb = encodeName(comment);

    long size;

    for (int i = 0; i < entries.size(); i++)
    {
      ze = (ZipEntry) entries.get(i);
      extra = 0;
      int method = ze.getMethodCode();

      // central file header signature
      writeInt(33639248);
      writeShort(ze.getVersion());
      writeShort(ze.getVersion());// version to extract

      writeShort(computeFlags(ze));

      writeShort((short) method);

      writeInt(ze.getDosTime());
      writeInt((int) ze.getCrc());

      size = ze.getCompressedSize();

      // Values above 0xFFFFFFFE are written as -1 and need 8 more extra bytes; any such value also
      // adds a 4-byte field header below.
      if (size > 0xFFFFFFFEL)
      {
        requireZip64(ze);
        writeInt(-1);
        extra += 8;
      }
      else
        writeInt((int) size);

      size = ze.getSize();
      if (size > 0xFFFFFFFEL)
      {
        requireZip64(ze);
        writeInt(-1);
        extra += 8;
      }
      else
        writeInt((int) size);

      offset = (int) ze.getOffset();
      if (ze.getOffset() > 0xFFFFFFFEL)
      {
        requireZip64(ze);
        extra += 8;
      }

      if (extra > 0)
        extra += 4;

      byte[] fb = encodeName(ze.getName());
      writeShort(fb.length);

      byte[] xb = ze.getExtra();
      writeShort(xb.length + extra);

      byte[] cb = encodeName(ze.getComment());
      writeShort(cb.length);
      writeShort(0);
      writeShort((ze.isText()) ? 1 : 0);
      if (ze.getName().endsWith("/") && (ze.getExternalAttributes() & 0x10) == 0)
        throw new IOException("Mismatch in directory attribute.");

      writeInt(ze.getExternalAttributes());

      if (ze.getOffset() > 0xFFFFFFFEL)
        writeInt(-1);
      else
        writeInt(offset);

      stream.write(fb, 0, fb.length);

      // Write the zip64 extended information extra field.
      if (extra > 0)
      {
        writeShort(1);
        writeShort(extra - 4);
        if (size > 0xFFFFFFFEL)
          writeLong(size); // 8, uncompressed size is first if both are set
        if ((size = ze.getCompressedSize()) > 0xFFFFFFFEL)
          writeLong(size);
        if (ze.getOffset() > 0xFFFFFFFEL)
          writeLong(ze.getOffset());
      }

      stream.write(xb, 0, xb.length);
      stream.write(cb, 0, cb.length);
      // 46 is the fixed part of a central directory header.
      cdSize += 46 + fb.length + extra + xb.length + cb.length;
    }

    if (zip64Enabled)
      writeZip64EndRecord(entries.size(), cdSize);
    // end of central directory signature
    writeInt(101010256);
    writeShort(0); // disk number 0
    writeShort(0); // disk with central directory

    // From 65534 entries the count is written as -1, which shows as 0xFFFF in the 2-byte field.
    int entryCount = (entries.size() >= 65534) ? -1 : entries.size();
    writeShort((short) entryCount);
    writeShort((short) entryCount);
    writeInt(cdSize);
    // just in case we are writing past 4 GB, write the marker value.
    writeInt(archiveOffset > 0xFFFFFFFEL ? -1 : (int) archiveOffset);
    writeShort(eb.length); // Zipfile comment
    stream.write(eb, 0, eb.length);
    stream.flush();
    entries = null;

  }

  /**
   * The sink is closed even when writing the directory throws.
   */
  @Override
  public void close() throws IOException
  {
    try
    {
      writeCentralDirectory();
    }
    finally
    {
      stream.close();
    }

  }

}
