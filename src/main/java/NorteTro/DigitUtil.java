package NorteTro;

import java.util.Arrays;

/**
 * Fixed-width digit fields of archive headers.
 */
class DigitUtil
{
  /**
   * Right-aligns src in dst, padded with '0' and ended by a 0 byte: "644" into 8 bytes gives
   * "0000644\0".
   */
  static void copy(byte[] src, byte[] dst)
  {
    Arrays.fill(dst, (byte) '0');
    System.arraycopy(src, 0, dst, dst.length - 1 - src.length, src.length);
    dst[dst.length - 1] = 0;
  }
}
