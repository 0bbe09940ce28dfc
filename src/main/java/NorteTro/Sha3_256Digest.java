/*
 * Configures a sponge digest for 256-bit output with a 136-byte rate; cloning copies the live
 * state into a fresh instance.
 */
package NorteTro;

/**
 * SHA3-256 message digest.
 */
public class Sha3_256Digest extends SpongeDigest {
  public Sha3_256Digest() {
    digestBits = 256;
    rateBytes = 136;
    try { init(); } catch (Exception e) { }
  }
  
  @Override
  public Object clone() throws CloneNotSupportedException {
    Sha3_256Digest copy = new Sha3_256Digest();
    copyStateTo(copy);
    return copy;
  }
}
