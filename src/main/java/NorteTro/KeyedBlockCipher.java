package NorteTro;

class KeyedBlockCipher extends CipherBase {
   private int[] maskingKeys = new int[16];
   private byte[] rotationKeys = new byte[16];
   private int rounds;

   KeyedBlockCipher(byte[] key, byte[] iv, int mode, int padding) {
      super(iv, 8, 8, mode, padding);
      // Only a default; the key schedule's return value replaces it on the next line.
      this.rounds = 16;
      // the key schedule fills both tables and yields the round count
      this.rounds = BlockCipherCore.expandKey(key, this.maskingKeys, this.rotationKeys);
      // Both flags are set only after the key schedule has filled maskingKeys and rotationKeys.
      this.keySet = true;
      this.ivSet = true;
   }

   @Override
   protected void processBlock() throws Exception {
      // Works in place on the inherited block, using the tables built in the constructor.
      BlockCipherCore.transformBlock(this.block, this.maskingKeys, this.rotationKeys, this.rounds);
   }
}
