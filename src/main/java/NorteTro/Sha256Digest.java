/*
 * Computes a 256-bit digest with SHA-256 style compression. processBytes fills a 64-byte buffer
 * and compresses each full block into eight chaining words. finishDigest pads the tail with the
 * message bit length and writes the words out as 32 big-endian bytes. After finishDigest, only
 * reset restores the starting state, and clone copies the whole running state so that one prefix
 * can be finished in two ways.
 */
package NorteTro;

public class Sha256Digest extends DigestBase
{

   /**
    * processBlock adds one constant per round, indexed by the round number, so the table must hold
    * exactly 64 entries.
    */
   public final static int [] ROUND_CONSTANTS = {
         0x428A2F98, 0x71374491, 0xB5C0FBCF, 0xE9B5DBA5,
         0x3956C25B, 0x59F111F1, 0x923F82A4, 0xAB1C5ED5,
         0xD807AA98, 0x12835B01, 0x243185BE, 0x550C7DC3,
         0x72BE5D74, 0x80DEB1FE, 0x9BDC06A7, 0xC19BF174,
         0xE49B69C1, 0xEFBE4786, 0x0FC19DC6, 0x240CA1CC,
         0x2DE92C6F, 0x4A7484AA, 0x5CB0A9DC, 0x76F988DA,
         0x983E5152, 0xA831C66D, 0xB00327C8, 0xBF597FC7,
         0xC6E00BF3, 0xD5A79147, 0x06CA6351, 0x14292967,
         0x27B70A85, 0x2E1B2138, 0x4D2C6DFC, 0x53380D13,
         0x650A7354, 0x766A0ABB, 0x81C2C92E, 0x92722C85,
         0xA2BFE8A1, 0xA81A664B, 0xC24B8B70, 0xC76C51A3,
         0xD192E819, 0xD6990624, 0xF40E3585, 0x106AA070,
         0x19A4C116, 0x1E376C08, 0x2748774C, 0x34B0BCB5,
         0x391C0CB3, 0x4ED8AA4A, 0x5B9CCA4F, 0x682E6FF3,
         0x748F82EE, 0x78A5636F, 0x84C87814, 0x8CC70208,
         0x90BEFFFA, 0xA4506CEB, 0xBEF9A3F7, 0xC67178F2
      };

   /**
    * The eight 32-bit chaining words: loaded into a to h for each block, added back after the
    * rounds, and serialised by finishDigest.
    */
   protected int[] hashState = new int[8];
   private int bufferOffset = 0;
   private byte[] buffer = new byte[64];
   // bit count special treatment
   private int bitCountHigh = 0;
   /**
    * Together with bitCountHigh this holds the message length in bits; bitCountLow wraps to zero
    * every 2^32 bits and carries into bitCountHigh.
    */
   private int bitCountLow  = 0;
   /**
    * Set once padding has been applied, so repeated finishDigest calls return the same bytes
    * without padding again.
    */
   private boolean finished = false;
   /**
    * Once set, processBytes ignores all further input.
    */
   private boolean lengthOverflow = false;

   public Sha256Digest()
   {
      digestBits = 256;
      try
      {
         // reset declares DigestException, so the call is wrapped; a new digest starts from the
         // initial chaining values.
         reset();
      } 
      catch (Exception ex) {}
   }

   /**
    * Copies element by element into the target's own arrays, so the copy and the source change
    * independently afterwards.
    */
   protected void copyStateTo(Sha256Digest copy)
   {
      for (int i = 0; i < hashState.length; i++)
         copy.hashState[i] = this.hashState[i];
      copy.bufferOffset     = this.bufferOffset;
      for (int i = 0; i < buffer.length; i++)
         copy.buffer[i] = this.buffer[i];
      copy.bitCountHigh  = this.bitCountHigh;
      copy.bitCountLow   = this.bitCountLow;
      copy.finished       = this.finished;
      copy.lengthOverflow = this.lengthOverflow;
   }

   public Object clone() 
   throws CloneNotSupportedException
   {
      Sha256Digest d = new Sha256Digest();
      copyStateTo(d);
      return d;
   }

   public void reset() throws DigestException
   {
      bitCountLow       = 0;
      bitCountHigh      = 0;
      bufferOffset = 0;

      hashState[0] = 0x6A09E667;
      hashState[1] = 0xBB67AE85;
      hashState[2] = 0x3C6EF372;
      hashState[3] = 0xA54FF53A;
      hashState[4] = 0x510E527F;
      hashState[5] = 0x9B05688C;
      hashState[6] = 0x1F83D9AB;
      hashState[7] = 0x5BE0CD19;
      finished = false;
      lengthOverflow = false;
   }

   private int rotateRight(int x, int n)
   {
      return (x >>> n) | (x << (32 - n));
   }

   protected byte[] finishDigest()
   {
      if (!finished)
      {

         // The bit counts feed the length field, so they are cleared only after padding.
         padMessage();

         for (int i = 0; i < buffer.length; i++)
            buffer[i] = 0;

         bitCountLow  = 0;
         bitCountHigh = 0;
         finished      = true;
      }
      // Byte i comes from word i / 4, most significant byte first: i = 5 takes word 1 shifted
      // right by 16.
      digestOutput = new byte[digestBits/8];
      for (int i = 0; i < digestOutput.length; i++)
         digestOutput[i] =
            (byte)(hashState[i >>> 2] >>> ((3 - (i & 3)) << 3));

      return digestOutput;
   }


   protected void processBytes(byte[] data, int offset, int length)
   {
      if (data == null) throw new NullDataException("data");

      // Each byte adds 8 bits, so bitCountLow wraps after 2^29 bytes and increments bitCountHigh.
      while (length > 0 && !lengthOverflow)
      {

         length--;
         buffer[bufferOffset++] = data[offset++];
         bitCountLow += 8;
         if (bitCountLow == 0)
         {
            bitCountHigh++;
            if (bitCountHigh == 0)
            {
               // The bit count has become greater than
               // 2^64 - 1 bits in length. This limitation is
               // due to the bit count being stored in
               // two 32 bit words.
               lengthOverflow = true;
            }

         }

         // processBlock resets bufferOffset, so the buffer index never passes 63.
         if (bufferOffset == 64)
         {
            // input block has filled buffer...
            processBlock();
         }
      }
   }

   private void processBlock()
   {

      int[] w = new int[64];
      int i;
      for (i = 0; i < 16; i++)
      {
         // Each byte is sign-extended when promoted to int, so the masks keep only its own eight
         // bits; without them a byte such as 0x80 would set every higher bit of the word.
         w[i]  = buffer[i * 4]     << 24 & 0xFF000000;
         w[i] |= buffer[i * 4 + 1] << 16 & 0x00FF0000;
         w[i] |= buffer[i * 4 + 2] << 8  & 0x0000FF00;
         w[i] |= buffer[i * 4 + 3]       & 0x000000FF;
      }

      // Extends the 16 message words to 64, each built from four earlier words.
      for (i = 16; i < 64; i++)
      {
         int s0 = rotateRight(w[i - 15], 7) ^ rotateRight(w[i - 15], 18) ^ (w[i - 15] >>> 3);
         int s1 = rotateRight(w[i - 2], 17) ^ rotateRight(w[i - 2], 19) ^ (w[i - 2] >>> 10);
         w[i] = w[i - 16] + s0 + w[i - 7] + s1;
      }

      int a = hashState[0];
      int b = hashState[1];
      int c = hashState[2];
      int d = hashState[3];
      int e = hashState[4];
      int f = hashState[5];
      int g = hashState[6];
      int h = hashState[7];

      for (i = 0; i < 64; i++)
      {
         int s0 = rotateRight(a, 2) ^ rotateRight(a, 13) ^ rotateRight(a, 22);
         int maj = (a & b) ^ (a & c) ^ (b & c);
         int t2 = s0 + maj;
         int s1 = rotateRight(e, 6) ^ rotateRight(e, 11) ^ rotateRight(e, 25);
         int ch = (e & f) ^ ((~e) & g);
         int t1 = h + s1 + ch + ROUND_CONSTANTS[i] + w[i];

         h = g;
         g = f;
         f = e;
         e = d + t1;
         d = c;
         c = b;
         b = a;
         a = t1 + t2;
      }

      hashState[0] += a;
      hashState[1] += b;
      hashState[2] += c;
      hashState[3] += d;
      hashState[4] += e;
      hashState[5] += f;
      hashState[6] += g;
      hashState[7] += h;

      bufferOffset = 0;
   }

   private void padMessage()
   {
      // The marker plus eight length bytes need nine free bytes, which an offset of 56 or more
      // cannot give, so a second block is used: with 60 bytes pending, 0x80 goes at 60, zeros fill
      // 61 to 63, then the next block gets zeros at 0 to 55.
      if (bufferOffset > 55)
      {
         buffer[bufferOffset++] = (byte)0x80;
         while (bufferOffset < 64)
         {
            buffer[bufferOffset++] = (byte)0x00;
         }
         processBlock();
         while (bufferOffset < 56)
         {
            buffer[bufferOffset++] = 0;
         }
      }
      else
      {
         buffer[bufferOffset++] = (byte)0x80;
         while (bufferOffset < 56)
         {
            buffer[bufferOffset++] = 0;
         }
      }
      // The bit length goes big-endian into the last eight bytes, high word first.
      buffer[56] = (byte)(bitCountHigh >>> 24);
      buffer[57] = (byte)(bitCountHigh >>> 16);
      buffer[58] = (byte)(bitCountHigh >>> 8);
      buffer[59] = (byte)bitCountHigh;
      buffer[60] = (byte)(bitCountLow >>> 24);
      buffer[61] = (byte)(bitCountLow >>> 16);
      buffer[62] = (byte)(bitCountLow >>> 8);
      buffer[63] = (byte)bitCountLow;
      processBlock();
   }

}
