/*
 * Encodes a BER set whose elements must each be a Pkcs12Attribute. They are encoded in order into
 * a temporary writer, wrapped under the set tag and written out, while newElement supplies
 * attributes when the set is filled.
 */
package NorteTro;

/**
 * BER encoder for PKCS #12 attribute sets.
 */
class Pkcs12AttrSetEncoder extends BerSet
{
  public Pkcs12AttrSetEncoder()
  {
    super();
    // Constructed SET tag.
    tag = 49;
  }

  @Override
  protected BerElement newElement() {
    return new Pkcs12Attribute();
  }

  @Override
  public void encode(BerWriter out) throws ParseException
  {
    BerWriter temp = new BerWriter();

    for (int i=0; i<elements.size(); i++) {
      if (!(elements.get(i) instanceof Pkcs12Attribute)) {
        throw new ParseException(222, "Type validation error in PKCS12AttrSet.");
      }
        ((Pkcs12Attribute)elements.get(i)).encode(temp);
    }
    temp.wrap(tag);
    out.write(temp.toByteArray());
  }
}
