/*
 * Wraps a sink so that every byte written to it leaves encrypted. The constructor derives an AES
 * key, an HMAC key and a two-byte verifier from the password and salt, and writes the salt and
 * verifier ahead of any data. write XORs the data with a key stream made by running AES over an
 * incrementing counter, and feeds the ciphertext to the MAC. The authentication code is written
 * only when getInnerStream is called.
 */
package NorteTro;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts one archive entry with WinZip AES: salt and password verifier first, then the data in
 * AES-CTR (little-endian counter from 1), then the first 10 bytes of an HMAC-SHA1 over the
 * ciphertext. Keys come from PBKDF2-HMAC-SHA1 with 1000 iterations.
 */
class EncryptingStream implements StreamSink
{
  private final StreamSink inner;
  private final byte[] salt;
  private final Cipher aes;
  private final Mac mac;
  private final byte[] counter = new byte[16];
  private final byte[] keyBlock = new byte[16];
  private int used = 16;
  private boolean done;

  EncryptingStream(StreamSink inner, int strength, byte[] password, EncryptionInfo info) throws IOException
  {
    this.inner = inner;
    // Strength 1, 2 or 3 gives keys of 16, 24 or 32 bytes and salts of 8, 12 or 16 bytes.
    int keyLength = 8 + 8 * strength;
    // With a fixed salt, the first entry's random salt is stored in info and every later entry
    // reuses it.
    if (info.fixedSalt && info.salt != null)
      salt = info.salt;
    else
    {
      salt = new byte[4 + 4 * strength];
      new SecureRandom().nextBytes(salt);
      if (info.fixedSalt)
        info.salt = salt;
    }
    try
    {
      mac = Mac.getInstance("HmacSHA1");
      // The derived bytes hold the AES key, then the HMAC key, then two verifier bytes; for
      // strength 3 that is 66 bytes, split 32/32/2.
      byte[] keys = derive(password, salt, 2 * keyLength + 2);
      aes = Cipher.getInstance("AES/ECB/NoPadding");
      aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keys, 0, keyLength, "AES"));
      // Re-initialises the Mac with the HMAC key, replacing the password key that derive left in
      // it, so this must come after derive.
      mac.init(new SecretKeySpec(keys, keyLength, keyLength, "HmacSHA1"));
      inner.write(salt, 0, salt.length);
      inner.write(keys, 2 * keyLength, 2);
    }
    catch (GeneralSecurityException ex)
    {
      throw new IOException("AES encryption is not available: " + ex.getMessage(), ex);
    }
  }

  /** PBKDF2 with HMAC-SHA1 and 1000 iterations over the password bytes. */
  private byte[] derive(byte[] password, byte[] salt, int length) throws GeneralSecurityException
  {
    // Each 20-byte block is HMAC(salt followed by the big-endian block index), XORed with 999
    // further chained HMACs; 66 bytes need blocks 1 to 4, and the last one is cut to 6 bytes.
    mac.init(new SecretKeySpec(password, "HmacSHA1"));
    byte[] out = new byte[length];
    for (int block = 1, pos = 0; pos < length; block++)
    {
      mac.update(salt);
      mac.update(new byte[] { (byte) (block >>> 24), (byte) (block >>> 16), (byte) (block >>> 8), (byte) block });
      byte[] u = mac.doFinal();
      byte[] t = u.clone();
      for (int i = 1; i < 1000; i++)
      {
        u = mac.doFinal(u);
        for (int j = 0; j < t.length; j++)
          t[j] ^= u[j];
      }
      int n = Math.min(t.length, length - pos);
      System.arraycopy(t, 0, out, pos, n);
      pos += n;
    }
    return out;
  }

  public void write(byte[] b, int off, int len) throws IOException
  {
    byte[] out = new byte[len];
    try
    {
      for (int i = 0; i < len; i++)
      {
        // used starts at 16, so the very first byte already triggers a fresh block; the counter is
        // bumped before encryption, which makes the first counter value 1.
        if (used == 16)
        {
          // Little-endian increment in which a byte wrapping to 0 carries into the next one, so FF
          // 00 becomes 00 01.
          for (int j = 0; j < 16 && ++counter[j] == 0; j++)
            ;
          aes.update(counter, 0, 16, keyBlock, 0);
          used = 0;
        }
        // The key-stream position persists across calls, so data split over several writes
        // encrypts the same as it would in one write.
        out[i] = (byte) (b[off + i] ^ keyBlock[used++]);
      }
    }
    catch (GeneralSecurityException ex)
    {
      throw new IOException(ex.getMessage(), ex);
    }
    // The MAC covers the ciphertext, not the plain data.
    mac.update(out);
    inner.write(out, 0, len);
  }

  /** Writes the authentication code (once) and returns the wrapped sink. */
  public StreamSink getInnerStream() throws IOException
  {
    if (!done)
    {
      // Only the first 10 of the 20 HMAC-SHA1 bytes are written; done keeps a second call from
      // appending them again.
      inner.write(mac.doFinal(), 0, 10);
      done = true;
    }
    return inner;
  }

  /** Bytes added to the entry's data: salt, verifier and authentication code. */
  public int getOverhead()
  {
    // For strength 3 this is 16 + 2 + 10 = 28 bytes.
    return salt.length + 2 + 10;
  }

  public boolean isStreaming()
  {
    return inner.isStreaming();
  }

  public void mark(String name) throws IOException
  {
    inner.mark(name);
  }

  public boolean seekToMark(String name) throws IOException
  {
    return inner.seekToMark(name);
  }

  public void seekToEnd() throws IOException
  {
    inner.seekToEnd();
  }

  public void flush() throws IOException
  {
    inner.flush();
  }

  public void close() throws IOException
  {
    inner.close();
  }
}
