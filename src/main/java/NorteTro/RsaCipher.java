/*
 * Performs single-block RSA with a layout of a zero byte, a type byte, padding and a zero byte
 * before the data: encrypt pads the data to the modulus size and raises it to the key, and decrypt
 * raises it back and strips the padding. Both public methods read the modulus and the key as
 * unsigned big-endian numbers.
 */
package NorteTro;

import java.math.BigInteger;

public class RsaCipher
{

   public static byte[] decrypt(byte[] encryptedBuffer, byte[] modulus, byte[] key)
   throws ExceptionFormatter
   {
      return decryptBlock(encryptedBuffer, new BigInteger(1, modulus), new BigInteger(1, key));
   }

   private static byte[] decryptBlock(byte[] buffer, BigInteger modulus, BigInteger key)
   throws ExceptionFormatter
   {

      // Modulus length in whole bytes, rounded up: 1024 bits gives 128.
      int rsaBlockSize = (modulus.bitLength() + 7) / 8;
      BigInteger bigInt = new BigInteger(1, buffer);
      if (bigInt.compareTo(modulus) != -1)   // Condition: input must be < modulus.
         throw new ExceptionFormatter(220, "RSA Error: Encrypted data is greater than modulus.");
      BigInteger plainBuf = bigInt.modPow(key, modulus);
      // toByteArray drops the block's leading zero byte, so a well-formed result is one byte
      // short: 127 bytes for a 128-byte modulus.
      byte[] result = plainBuf.toByteArray();
      if (result.length != rsaBlockSize - 1)
      {
         // Other lengths carry no padding layout: a result longer than blockSize - 11 fails, and a
         // shorter one is returned as decrypted.
         if (result.length > rsaBlockSize - 11)
         {
            String errorMessage = "RSA Error: Inadequate amount of padding in encrypted message.";
            if (result[0] > 2)
            {
               errorMessage = "RSA Error: cipher text may not have been created using the public key corresponding to the specified private key data.";
            }
            throw new ExceptionFormatter(220, errorMessage);
         }
         return result;
      }
      else if (result[0] > 2)
      {
         throw new ExceptionFormatter(220,"RSA Error: Incorrect encryption-block formatting.");
      }
      else
      {
         int j;
         // Scans from just past the type byte to the first zero byte.
         for (j = 1; j < result.length && result[j] != 0; j++);

         // Padding spans indices 1 to j - 1, so j < 9 means fewer than eight padding bytes.
         if (j < 9)
         {
            throw new ExceptionFormatter(220, "RSA Error: Inadequate amount of padding in encrypted message.");
         }
         if (j == result.length)
         {
            throw new ExceptionFormatter(220, "RSA Error: No delimiter between padding and encrypted data found.");
         }
         else
         {

            // With 127 bytes and the delimiter at index 106, the 20 bytes from index 107 onward
            // are the payload.
            byte[] unpaddedBuffer = new byte[result.length - j - 1];
            System.arraycopy(result, j + 1, unpaddedBuffer, 0, unpaddedBuffer.length);
            return unpaddedBuffer;
         }
      }

   }

   public static byte[] encrypt(byte[] buffer, byte[] modulus, byte[] key, boolean isPrivate)
   throws ExceptionFormatter
   {
      return encryptBlock(buffer, new BigInteger(1, modulus), new BigInteger(1, key), isPrivate);
   }

   private static byte[] encryptBlock(byte[] buffer, BigInteger modulus, BigInteger key, boolean isPrivate)
   throws ExceptionFormatter
   {

      int rsaBlockSize = (modulus.bitLength() + 7) / 8;
      // Three bytes go to the leading zero, the type byte and the delimiter, and at least eight
      // must be padding, so a 128-byte modulus takes at most 117 data bytes.
      int paddingSize = rsaBlockSize - 3 - buffer.length;
      if (paddingSize < 8)
         throw new ExceptionFormatter(220, "Cannot apply RSA encryption: data is too long.");
      byte[] paddedInput = new byte[rsaBlockSize];
      int j;
      paddedInput[0] = 0;
      if (isPrivate)
      {
         paddedInput[1] = 1;
         for (j = 0; j < paddingSize; j++) paddedInput[2 + j] = (byte)0xFF;
      }
      else
      {
         paddedInput[1] = 2;
         RandomSource randomSource = new RandomSource();
         for (j = 0; j < paddingSize; j++)
            paddedInput[2 + j] = (byte)(randomSource.nextInt(255) + 1);
      }
      paddedInput[2 + paddingSize] = 0;
      System.arraycopy(buffer, 0, paddedInput, 3 + paddingSize, buffer.length);
      BigInteger bigInt = new BigInteger(1, paddedInput);
      BigInteger result = bigInt.modPow(key, modulus);
      buffer = result.toByteArray();

      // toByteArray can add a sign byte or drop leading zeros; both are undone here so the output
      // matches rsaBlockSize.
      if (buffer.length == rsaBlockSize + 1)
      {
         if (buffer[0] == 0)
         {
            byte[] resultCopy = new byte[buffer.length - 1];
            System.arraycopy(buffer, 1, resultCopy, 0, resultCopy.length);
            buffer = resultCopy;
         }
      }
      else if (buffer.length < rsaBlockSize)
      {
         byte[] resultCopy = new byte[rsaBlockSize];
         for (j = 0; j < rsaBlockSize - buffer.length; j++) resultCopy[j] = 0;
         System.arraycopy(buffer, 0, resultCopy, rsaBlockSize - buffer.length, buffer.length);
         buffer = resultCopy;
      }
      else if (buffer.length > rsaBlockSize)
      {
         throw new ExceptionFormatter(220, "Length mismatch!");
      }
      return buffer;
   }

}
