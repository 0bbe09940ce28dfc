/*
 * Encodes and decodes a DER SEQUENCE (tag 0x30) holding a header, body and trailer block in that
 * order. Encoding writes all three into a scratch buffer, wraps it under the tag and copies the
 * result out. Decoding moves one offset through the three blocks and returns at the first block
 * left invalid, without calling finishDecode.
 */
package NorteTro;

class BasicMessageCodec extends DerStructure {

  HeaderBlock        headerBlock = new HeaderBlock();
  BodyBlock          bodyBlock = new BodyBlock();
  TrailerBlock       trailerBlock;

  public BasicMessageCodec() {
    super();
    tag = 0x30;
    trailerBlock = new TrailerBlock();
  }

  public BasicMessageCodec(BlockProperties properties) {
    super();
    tag = 0x30;
    // Only the trailer takes the properties; header and body keep their field defaults.
    trailerBlock = new TrailerBlock(properties);
  }

  /** {@inheritDoc} */
  @Override
  public void writeTo(DerBuffer buffer) throws SslException {
    DerBuffer clear = new DerBuffer();
    headerBlock.writeTo(clear);
    bodyBlock.writeTo(clear);
    trailerBlock.writeTo(clear);
    clear.wrap(tag);
    buffer.write(clear.toByteArray());
  }

  /** {@inheritDoc} */
  @Override
  protected int parseBlocks(byte[] bytes, int offset) {
    offset = headerBlock.decode(bytes, offset);
    if(!headerBlock.valid) return offset;
    offset = bodyBlock.decode(bytes, offset);
    if(!bodyBlock.valid) return offset;
    offset = trailerBlock.decode(bytes, offset);
    if(!trailerBlock.valid) return offset;
    return finishDecode(bytes, offset);
  }

}
