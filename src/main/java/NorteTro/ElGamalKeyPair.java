/*
 * Holds ElGamal key values (prime, generator, public value and private value) as byte buffers and
 * converts them to and from PEM text. The setters and loadParameters fill the buffers through
 * setBuffer. Encoding writes prime, generator, public value and, for the private form, the private
 * value through PemCodec; decodeKey reads them back in that same order. publicKeyData and
 * privateKeyData only keep the last encoded text, and isEmpty and hasNoPrivateKey decide whether
 * encoding returns an empty string.
 */
package NorteTro;

public class ElGamalKeyPair extends KeyBase {
   private DataBuffer generator = new DataBuffer();
   private DataBuffer prime = new DataBuffer();
   private DataBuffer privateValue = new DataBuffer();
   private DataBuffer publicValue = new DataBuffer();
   private DataBuffer publicKeyData = new DataBuffer();
   private DataBuffer privateKeyData = new DataBuffer();

   public ElGamalKeyPair() {
   }

   /**
    * Calls clear() first, then sets each value; a null or empty array leaves that value empty.
    */
   public ElGamalKeyPair(byte[] generatorBytes, byte[] primeBytes, byte[] privateBytes, byte[] publicBytes) {
      this.clear();
      this.setGenerator(generatorBytes);
      this.setPrime(primeBytes);
      this.setPrivateValue(privateBytes);
      this.setPublicValue(publicBytes);
   }

   /**
    * Leaves the public value empty; the key holds its private value, so hasNoPrivateKey() reports false.
    */
   public ElGamalKeyPair(byte[] generatorBytes, byte[] primeBytes, byte[] privateBytes) {
      this.clear();
      this.setGenerator(generatorBytes);
      this.setPrime(primeBytes);
      this.setPrivateValue(privateBytes);
   }

   public byte[] getGenerator() {
      return this.toBytes(this.generator);
   }

   /**
    * A null or zero-length array clears the value instead of failing. All four setters pass the
    * whole array, so setBuffer's range check never trips from them.
    */
   public void setGenerator(byte[] value) {
      this.setBuffer(this.generator, value, 0, value == null?0:value.length);
   }

   public byte[] getPrime() {
      return this.toBytes(this.prime);
   }

   public void setPrime(byte[] value) {
      this.setBuffer(this.prime, value, 0, value == null?0:value.length);
   }

   public byte[] getPrivateValue() {
      return this.toBytes(this.privateValue);
   }

   public void setPrivateValue(byte[] value) {
      this.setBuffer(this.privateValue, value, 0, value == null?0:value.length);
   }

   public byte[] getPublicValue() {
      return this.toBytes(this.publicValue);
   }

   public void setPublicValue(byte[] value) {
      this.setBuffer(this.publicValue, value, 0, value == null?0:value.length);
   }

   /**
    * Returns "" only when all four values are empty; a key holding just a prime, for example,
    * still encodes.
    */
   public String encodePublicKey() {
      if(this.isEmpty()) {
         return "";
      } else {
         this.publicKeyData.clear();
         this.encodeKey(false, this.publicKeyData);
         return this.publicKeyData.asString();
      }
   }

   /**
    * Null or empty text is ignored. Public decoding never touches privateValue, so an object that
    * already holds a private value keeps it.
    */
   public void decodePublicKey(String pem) {
      if(pem != null && pem.length() > 0) {
         this.checkPemHeader(pem, false);
         this.decodeKey(pem, false);
      }
   }

   /**
    * Returns "" when nothing is set or privateValue is empty; otherwise the PEM carries the public
    * value as well.
    */
   public String encodePrivateKey() {
      if(this.hasNoPrivateKey()) {
         return "";
      } else {
         this.privateKeyData.clear();
         this.encodeKey(true, this.privateKeyData);
         return this.privateKeyData.asString();
      }
   }

   /**
    * Text not starting with the private header throws CodecException 122 before any value changes.
    */
   public void decodePrivateKey(String pem) {
      if(pem != null && pem.length() > 0) {
         this.checkPemHeader(pem, true);
         this.decodeKey(pem, true);
      }
   }

   public void loadParameters(ElGamalParameters params) {
      this.setPrime(params.p);
      this.setGenerator(params.g);
      this.setPublicValue(params.y);
      this.setPrivateValue(params.x);
   }

   /**
    * Always returns 0. It uses the same p, g, y and x mapping that loadParameters reads, so a
    * store followed by a load gives back the same values.
    */
   public int storeParameters(ElGamalParameters params) {
      params.p = this.getPrime();
      params.g = this.getGenerator();
      params.y = this.getPublicValue();
      params.x = this.getPrivateValue();
      return 0;
   }

   public void clear() {
      this.generator.clear();
      this.prime.clear();
      this.privateValue.clear();
      this.publicValue.clear();
      this.publicKeyData.clear();
      this.privateKeyData.clear();
   }

   /**
    * True only when all four values are empty; the cached PEM buffers are not checked.
    */
   public boolean isEmpty() {
      return this.generator.length() <= 0 && this.privateValue.length() <= 0 && this.prime.length() <= 0 && this.publicValue.length() <= 0;
   }

   public boolean hasNoPrivateKey() {
      return this.isEmpty() || this.privateValue.length() <= 0;
   }

   @Override
   public Object clone() throws CloneNotSupportedException {
      // Each value gets its own buffer, so changing the clone leaves this key as it is.
      ElGamalKeyPair copy = (ElGamalKeyPair) super.clone();
      copy.generator = copyOf(this.generator);
      copy.prime = copyOf(this.prime);
      copy.privateValue = copyOf(this.privateValue);
      copy.publicValue = copyOf(this.publicValue);
      copy.publicKeyData = copyOf(this.publicKeyData);
      copy.privateKeyData = copyOf(this.privateKeyData);
      return copy;
   }

   private static DataBuffer copyOf(DataBuffer buffer) {
      DataBuffer copy = new DataBuffer();
      copy.setBytes(buffer.getBytes());
      return copy;
   }

   private byte[] toBytes(DataBuffer buffer) {
      return buffer.getBytes();
   }

   /**
    * Null data or a non-positive length clears target. Otherwise a range past the array end throws
    * CodecException 105: offset 2 and length 4 on a 5-byte array gives 6 > 5.
    */
   private void setBuffer(DataBuffer target, byte[] data, int offset, int length) {
      if(data != null && length > 0) {
         if(offset + length > data.length) {
            throw new CodecException(105, "ElGamal key parameters incorrect.");
         }

         target.setBytes(ByteArrays.copyRange(data, offset, length));
      } else {
         target.clear();
      }
   }

   // the private key form carries one more value than the public key form
   private void encodeKey(boolean isPrivate, DataBuffer output) {
      DataBuffer body = new DataBuffer();
      PemCodec.writeValue(body, this.prime);
      PemCodec.writeValue(body, this.generator);
      PemCodec.writeValue(body, this.publicValue);
      if(isPrivate) {
         PemCodec.writeValue(body, this.privateValue);
      }

      // output is cleared before PemCodec.encodePem writes into it, so no earlier text remains;
      // body.length() is passed along with the bytes.
      output.clear();
      byte[] encoded = body.getBytes();
      int length = body.length();
      // These labels must match the ones in decodeKey, or text written here would not decode.
      String label = isPrivate?"ELGAMAL PRIVATE KEY":"ELGAMAL PUBLIC KEY";
      PemCodec.encodePem(encoded, length, label, output);
   }

   private void decodeKey(String pem, boolean isPrivate) {
      DataBuffer body = new DataBuffer();
      String label = isPrivate?"ELGAMAL PRIVATE KEY":"ELGAMAL PUBLIC KEY";
      PemCodec.decodePem(pem, label, body);
      // An empty decoded body changes nothing. Fields are not cleared before reading, so a value
      // that is not read keeps its old content.
      if(body.length() > 0) {
         PemCodec.readValue(body, this.prime);
         PemCodec.readValue(body, this.generator);
         PemCodec.readValue(body, this.publicValue);
         if(isPrivate) {
            PemCodec.readValue(body, this.privateValue);
         }
      }

   }

   /**
    * The text is trimmed before comparing, so leading whitespace is accepted; a mismatch throws
    * CodecException 122.
    */
   private void checkPemHeader(String pem, boolean isPrivate) {
      DataBuffer text = new DataBuffer();
      text.setString(pem);
      text.trim();
      String header;
      if(isPrivate) {
         header = "-----BEGIN ELGAMAL PRIVATE";
      } else {
         header = "-----BEGIN ELGAMAL";
      }

      if(!text.startsWith(header)) {
         throw new CodecException(122, "The specified key is invalid.");
      }
   }
}
