package NorteTro;

/**
 * AES block cipher: sets up the round keys and transforms one block at a
 * time.
 */

class AesBlockMode extends CipherBase
{
  /**
   * Room for up to 64 round-key words; expandKey returns the round count for the key.
   */
  private int[] roundKeys = new int[64];
  private int nRounds = 10;

  /**
   * Prepares the round keys for the given key.
   * 
   * @param key
   *          The key to use
   * @param iv
   *          An initialization vector
   * @param mode
   *          The cipher mode
   * @param padding
   *          The padding setting passed to the base cipher
   */
  AesBlockMode(byte[] key, byte[] iv, int mode, int padding)
  {
    super(iv, 16, 16, mode, padding);

    // Modes 3 and 4 take the encryption schedule and encrypt every block; all other modes decrypt.
    // processBlock must follow the same split.
    if ((this.mode != 4) && (this.mode != 3))
    {
      nRounds = AesKeySchedule.expandKey(key, new int[64], roundKeys);
    }
    else
    {
      nRounds = AesKeySchedule.expandKey(key, roundKeys, new int[64]);
    }

    // the cipher is now set up
    keySet = true;
    ivSet = true;
  }

  @Override
  protected void processBlock() throws Exception
  {
    {
      if ((mode != 4) && (mode != 3))
      {
        AesKeySchedule.decryptBlock(block, roundKeys, nRounds);
      }
      else
      {
        AesKeySchedule.encryptBlock(block, roundKeys, nRounds);
      }
    }
  }

}
