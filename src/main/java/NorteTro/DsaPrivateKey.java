package NorteTro;

import java.math.BigInteger;

/**
 * Reads p, q and g, an optional y, and x from an ASN.1 encoded DSA private key.
 */
class DsaPrivateKey extends DsaKey
{
  DsaPrivateKey( byte[] encoded, String password )
  {
    try
    {
      AsnReader bs = new AsnReader( encoded ), bs2 = bs;
      /*
       * Extract parameters (p, q, g)
       */
      try
      {
        // Data that cannot be opened as a versioned sequence is reported as a wrong password.
        bs.openSequence();
        bs.skipVersion();
      }
      catch ( Exception e )
      {
        throw new SslException( 280, "Error decoding key: password was incorrect." );
      }
      byte[] paramData = bs.readContent();
      // A constructed tag means the parameters sit inside an object identifier and a nested
      // sequence rather than starting directly with an integer.
      if ( ( bs.lastTag() & 0x10 ) == 0x10 )
      {
        // The parameters are wrapped in a sequence after an object identifier.
        bs2 = new AsnReader( paramData );
        bs2.skipObjectId();
        bs2 = new AsnReader( bs2.readContent() );
        paramData = bs2.readContent();
      }

      if ( ( bs2.lastTag() & 2 ) != 2 ) throw new SslException( 280, "Unknown ASN.1 format for DSA key." );
      p = new BigInteger( 1, paramData );
      q = new BigInteger( 1, bs2.readContent() );
      g = new BigInteger( 1, bs2.readContent() );

      /*
       * Extract the optional public key (y) and the private key (x)
       */
      byte[] keyData = bs.readContent();

      // When the key is wrapped in another layer (tag bit 4), the integers are read from inside
      // it.
      if ( (bs.lastTag() & 4 ) == 4 )
      {
        bs = new AsnReader( keyData );
        keyData = bs.readContent();
      }
      if ( ( bs.lastTag() & 2 ) != 2 ) throw new SslException( 280, "Unknown ASN.1 format for DSA key." );
      // If another element follows, the first integer was y and x comes next.
      if ( bs.hasMore() )
      {
        this.y = new BigInteger( 1, keyData );
        keyData = bs.readContent();
        if ( ( bs.lastTag() & 2 ) != 2 ) throw new SslException( 280, "Unknown ASN.1 format for DSA key." );
      }
      x = new BigInteger( 1, keyData );
    }
    catch ( Exception e )
    {
      // If there was an exception parsing the above, chances are the password is bad.
      throw new SslException( 280, "Error decoding key: password was incorrect." );
    }
    setPassword( password );
  }
}
