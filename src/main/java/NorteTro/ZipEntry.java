package NorteTro;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

/**
 * An entry of a ZIP archive: what the caller chooses (name, method, password, AES strength, data
 * descriptor, ...) and what the writer records (sizes, CRC, offset, method code).
 */
public class ZipEntry
{
  private final String name;
  private String comment = "";
  private int method = 8;
  private int methodCode;
  private int level = -1;
  private int flags = -1;
  private long time = System.currentTimeMillis();
  private long size;
  private long compressedSize;
  private long crc;
  private long offset;
  private byte[] extra = new byte[0];
  private byte[] password = new byte[0];
  private int keyStrength;
  private byte[] salt;
  private boolean randomSalt = true;
  private boolean zip64;
  private boolean dataDescriptor;
  private int descriptorSize;
  private boolean text;
  private int externalAttributes;

  public ZipEntry(String name)
  {
    this.name = name;
    externalAttributes = name.endsWith("/") ? 0x10 : 0;
  }

  public String getName()
  {
    return name;
  }

  public String getComment()
  {
    return comment;
  }

  public void setComment(String comment)
  {
    this.comment = comment == null ? "" : comment;
  }

  /** 0 stored; 8, 9, 12 and 98 are all written as Deflate. */
  public int getMethod()
  {
    return method;
  }

  public void setMethod(int method)
  {
    this.method = method;
  }

  public int getMethodCode()
  {
    return methodCode;
  }

  /** The code written to the headers: 99 for AES, else 0 for stored and 8 for the rest. */
  public void setMethodCode(int method)
  {
    methodCode = isAes() ? 99 : (method == 0 ? 0 : 8);
  }

  public int getLevel()
  {
    return level;
  }

  public void setLevel(int level)
  {
    this.level = level;
  }

  /** The general purpose flag word, or -1 to let the writer compute it. */
  public int getFlags()
  {
    return flags;
  }

  public void setFlags(int flags)
  {
    this.flags = flags;
  }

  public void setTime(long millis)
  {
    time = millis;
  }

  /** The modification time in DOS format: date in the high 16 bits, time in the low. */
  public int getDosTime()
  {
    LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochMilli(time), ZoneId.systemDefault());
    int date = ((t.getYear() - 1980) << 9) | (t.getMonthValue() << 5) | t.getDayOfMonth();
    return (date << 16) | (t.getHour() << 11) | (t.getMinute() << 5) | (t.getSecond() >> 1);
  }

  public long getSize()
  {
    return size;
  }

  public void setSize(long size)
  {
    this.size = size;
  }

  public long getCompressedSize()
  {
    return compressedSize;
  }

  public void setCompressedSize(long compressedSize)
  {
    this.compressedSize = compressedSize;
  }

  public long getCrc()
  {
    return crc;
  }

  /** Preset by the caller for ZipCrypto entries without a data descriptor. */
  public void setCrc(long crc)
  {
    this.crc = crc;
  }

  public long getOffset()
  {
    return offset;
  }

  public void setOffset(long offset)
  {
    this.offset = offset;
  }

  public int getVersion()
  {
    return isAes() ? 51 : (zip64 ? 45 : 20);
  }

  public byte[] getExtra()
  {
    return extra;
  }

  public void setExtra(byte[] extra)
  {
    this.extra = extra == null ? new byte[0] : extra;
  }

  public boolean isZip64()
  {
    return zip64;
  }

  public void setZip64(boolean zip64)
  {
    this.zip64 = zip64;
  }

  public byte[] getPassword()
  {
    return password;
  }

  /** A non-empty password encrypts the entry: with AES when a key strength is set, else ZipCrypto. */
  public void setPassword(byte[] password)
  {
    this.password = password == null ? new byte[0] : password;
  }

  public boolean isEncrypted()
  {
    return password.length > 0;
  }

  public boolean usesZipCrypto()
  {
    return isEncrypted() && !isAes();
  }

  public boolean isAes()
  {
    return isEncrypted() && keyStrength >= 1 && keyStrength <= 3;
  }

  /** 1, 2 or 3 for AES-128, AES-192 or AES-256; 0 for none. */
  public int getKeyStrength()
  {
    return keyStrength;
  }

  public void setKeyStrength(int keyStrength)
  {
    this.keyStrength = keyStrength;
  }

  /** Puts the AES extra field (AE-2) into the extra data. */
  public void updateAesExtra()
  {
    int code = method == 0 ? 0 : 8;
    extra = new byte[] { 0x01, (byte) 0x99, 7, 0, 2, 0, 'A', 'E', (byte) keyStrength, (byte) code, 0 };
  }

  public byte[] getSalt()
  {
    return salt;
  }

  public void setSalt(byte[] salt)
  {
    this.salt = salt;
  }

  public boolean usesRandomSalt()
  {
    return randomSalt;
  }

  public void setRandomSalt(boolean randomSalt)
  {
    this.randomSalt = randomSalt;
  }

  public boolean usesDataDescriptor()
  {
    return dataDescriptor;
  }

  public void setDataDescriptor(boolean dataDescriptor)
  {
    this.dataDescriptor = dataDescriptor;
  }

  public void setDescriptorSize(int descriptorSize)
  {
    this.descriptorSize = descriptorSize;
  }

  public boolean isText()
  {
    return text;
  }

  public void setText(boolean text)
  {
    this.text = text;
  }

  public int getExternalAttributes()
  {
    return externalAttributes;
  }

  public void setExternalAttributes(int externalAttributes)
  {
    this.externalAttributes = externalAttributes;
  }
}
