package NorteTro;

class MessageCodec extends DerStructure {

  HeaderBlock        headerBlock = new HeaderBlock();
  SessionBlock       sessionBlock = new SessionBlock();
  KeyBlock           keyBlock = new KeyBlock();
  CompressionBlock   compressionBlock = new CompressionBlock();
  SignatureBlock     signatureBlock = new SignatureBlock();
  FooterBlock        footerBlock = new FooterBlock();
  ExtensionBlock     extensionBlock = new ExtensionBlock();

  private boolean compressionProbed = false;
  private boolean extensionProbed = false;

  /** The is the default constructor. */
  public MessageCodec() {
    // 0x30 is the DER SEQUENCE tag. The optional blocks use context tags [0] (0xA0) and [1] (0xA1)
    // and start absent.
    tag = 0x30;
    compressionBlock.setPresent(false);
    extensionBlock.setPresent(false);
    compressionBlock.tag = 0xA0;
    extensionBlock.tag = 0xA1;
  }

  /** {@inheritDoc} */
  @Override
  public void writeTo(DerBuffer buffer) throws SslException {
    // Children are encoded into a separate buffer first, so the outer length is known when wrap
    // adds the tag.
    DerBuffer clear = new DerBuffer();
    headerBlock.writeTo(clear);
    sessionBlock.writeTo(clear);
    keyBlock.writeTo(clear);
    if(compressionBlock.isPresent()) {
      compressionBlock.applyTag(0xA0);
      compressionBlock.writeTo(clear);
    }
    signatureBlock.writeTo(clear);
    footerBlock.writeTo(clear);
    if(extensionBlock.isPresent()) {
      extensionBlock.applyTag(0xA1);
      extensionBlock.writeTo(clear);
    }
    clear.wrap(tag);
    buffer.write(clear.toByteArray());
  }

  /** {@inheritDoc} */
  @Override
  protected int parseBlocks(byte[] bytes, int offset) {
    offset = headerBlock.decode(bytes, offset);
    if(!headerBlock.valid) return offset;
    offset = sessionBlock.decode(bytes, offset);
    if(!sessionBlock.valid) return offset;
    offset = keyBlock.decode(bytes, offset);
    if(!keyBlock.valid) return offset;
    // detectCompression sets compressionProbed, so [0] is probed only on the first parse, and
    // later parses reuse that presence flag.
    if(!compressionProbed) {
      // With no bytes left after the key block, decoding stops before the signature and footer.
      if(offset >= bytes.length) return offset;
      detectCompression(bytes, offset);
    }
    if(compressionBlock.isPresent()) offset = compressionBlock.decode(bytes, offset);
    offset = signatureBlock.decode(bytes, offset);
    if(!signatureBlock.valid) return offset;
    offset = footerBlock.decode(bytes, offset);
    if(!footerBlock.valid) return offset;
    // [1] is looked for only when bytes remain after the footer. Once detectExtension has run,
    // extensionProbed stops any further probing.
    if(offset < bytes.length) {
      if(!extensionProbed) detectExtension(bytes, offset);
      if(extensionBlock.isPresent()) offset = extensionBlock.decode(bytes, offset);
    }
    return finishDecode(bytes, offset);
  }

  /** Marks the optional [0] block as present when its tag comes next. */
  protected void detectCompression(byte[] bytes, int offset) {
    if(peekTag(bytes, offset) == 0xA0) {
      compressionBlock.setPresent(true);
    }
    else {
      compressionBlock.setPresent(false);
    }
    compressionProbed = true;
  }

  /** Marks the optional [1] block as present when its tag comes next. */
  protected void detectExtension(byte[] bytes, int offset) {
    if(peekTag(bytes, offset) == 0xA1) {
      extensionBlock.setPresent(true);
    }
    else {
      extensionBlock.setPresent(false);
    }
    extensionProbed = true;
  }

}
