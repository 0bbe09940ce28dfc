package NorteTro;

import java.math.BigInteger;

class PasswordBigKey extends BigIntKey 
{
  // Decodes a key protected by the given password.
  public PasswordBigKey(KeyReader reader, String password)
  {
    try {
      // Read the private value.
      privateValue = new BigInteger(1, reader.readBytes());
      
      // Read the public value.
      publicValue = new BigInteger(1, reader.readBytes());
    }
    catch (Exception ex) {
      throw new IOFailure(280, "Error decoding key: password was incorrect.");
    }
    
    applyPassword(password);
  }
}
