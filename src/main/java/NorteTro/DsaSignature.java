/*
 * Holds a signature as two big numbers, r then s, encoded inside one tagged wrapper.
 */
package NorteTro;

class DsaSignature extends AsnStructure
{
  AsnBigNumber rValue = new AsnBigNumber();
  AsnBigNumber sValue = new AsnBigNumber();

  public DsaSignature()
  {
    tag = 0x30;
  }

  @Override
  public void encode(AsnWriter a_dest) throws ParseException
  {
    AsnWriter bs2 = new AsnWriter();

    rValue.encode(bs2);
    sValue.encode(bs2);

    // Finalize the encoding
    bs2.wrapInTag(tag);
    a_dest.append(bs2.toByteArray());
  }

  @Override
  protected int parseContents(byte[] a_buf, int a_offset)
  {
    // An incomplete r or s stops parsing at the offset reached; parseEnd runs only after both are
    // complete.
    int offset = rValue.parse(a_buf, a_offset);
    if (!rValue.complete)
      return(offset);
    
    offset = sValue.parse(a_buf, offset);
    if (!sValue.complete)
      return(offset);

    return(parseEnd(a_buf, offset));
  }
}
