/*
 * Encodes and decodes three fields, version, algorithm id and tagged payload, in one fixed order;
 * the constructor sets the outer and payload tags.
 */
package NorteTro;

class AsnSequence extends MessageBase
{
  AsnVersion version = new AsnVersion();
  AsnAlgorithmId algorithmId = new AsnAlgorithmId();
  AsnTaggedValue payload = new AsnTaggedValue();

  public AsnSequence()
  {
    tag = 0x30;
    payload.setTag(0x80);
  }

  @Override
  public void encode(BitStream a_dest) throws ExceptionFormatter
  {
    // Fields go to a scratch stream so the outer tag can wrap the finished content before it is
    // appended.
    BitStream bs2 = new BitStream();

    version.encode(bs2);
    algorithmId.encode(bs2);
    payload.encode(bs2);

    // Finalize the encoding
    bs2.wrap(tag);
    a_dest.append(bs2.getData(), bs2.getOffset(), bs2.getLength(), bs2.getBitCount());
  }

  @Override
  public void decode(BitStream a_src) throws ExceptionFormatter
  {
    BitStream bs = a_src.openContent();
    decodeHeader(bs);

    version.decode(bs);
    algorithmId.decode(bs);
    payload.decode(bs);

    bs.finish();
  }
}
