/*
 * Holds a set of public fields around an eight-byte ASCII digit array. The constructor seeds the
 * array through copyDigits, and normalizeDigits can later adjust it in place.
 */
package NorteTro;

class SqlValueHolder {
  public String label;
  public long offset;
  public long length;
  public long mark;
  public long stamp;
  public byte[] digits;
  public String prefix;
  public String suffix;
  public boolean enabled;
  public boolean dirty;

  public SqlValueHolder() {
    digits = new byte[8];
    prefix = "";
    suffix = "";
    enabled = false;
    dirty = false;

    // Three ASCII digit bytes are handed to copyDigits.
    byte[] initialValue = new byte[3];
    initialValue[0] = '6';
    initialValue[1] = '4';
    initialValue[2] = '4';
    copyDigits(initialValue);
  }

  /**
   * Copies the given digits into the digit array.
   */
  void copyDigits(byte[] newDigits) {
    DigitUtil.copy(newDigits, digits);
  }

  /**
   * Makes the non-zero digits at positions 4 to 6 odd.
   */
  void normalizeDigits() {
    // Subtracting '0' gives each digit's value. A slot still holding byte 0 gives -48 and is
    // skipped, while '4' becomes 4|1=5, stored as '5', and '9' stays '9'.
    if (digits[4] - '0' > 0) {
      byte b = (byte)(digits[4] - '0');
      digits[4] = (byte)('0' + (b | 1));
    }

    if (digits[5] - '0' > 0) {
      byte b = (byte)(digits[5] - '0');
      digits[5] = (byte)('0' + (b | 1));
    }

    if (digits[6] - '0' > 0) {
      byte b = (byte)(digits[6] - '0');
      digits[6] = (byte)('0' + (b | 1));
    }
  }
}
