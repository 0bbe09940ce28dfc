package NorteTro;

/**
 * The salt policy shared by the AES entries of one archive: with a fixed salt every entry reuses
 * the first salt.
 */
class EncryptionInfo
{
  byte[] salt;
  boolean fixedSalt;

  public void setFixedSalt(boolean fixed)
  {
    fixedSalt = fixed;
  }
}
