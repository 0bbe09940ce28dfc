package NorteTro;

/**
 * Chains the header, body, and trailer codecs.
 */
class ChainedCodec extends BaseCodec 
{
	HeaderCodec headerCodec;
	BodyCodec bodyCodec;
	TrailerCodec trailerCodec;
	
	public ChainedCodec()
	{
		headerCodec  = new HeaderCodec();
		bodyCodec    = new BodyCodec();
		trailerCodec = new TrailerCodec();
		
  	// serialize writes this mode after the three sections.
  	mode = 48;
	}
	
	@Override
	public void serialize(OutputBuffer message) 
		throws CodecException
	{
    // the sections are written to a temporary buffer first, which is then
    // written to the output buffer as one block
    OutputBuffer temp = new OutputBuffer();

  	headerCodec.serialize(temp);
  	bodyCodec.serialize(temp);
  	trailerCodec.serialize(temp);
  
    // The mode follows the trailer, so it comes last in the block.
    temp.writeMode(mode);

    message.write(temp.toBytes());
	}
	
	@Override
	protected int decode(byte[] data, int offset) 
	{ 
		// Each parse starts where the previous one stopped. An incomplete section returns its
		// index, so decoding can resume there.
		int xIndex = headerCodec.parse(data, offset);

    // stop if the header is incomplete
    if (!headerCodec.complete)
		{
	  	return xIndex; 
		}

	  xIndex = bodyCodec.parse(data, xIndex);

    // stop if the body is incomplete
    if (!bodyCodec.complete)
		{
	  	return xIndex; 
		}

    xIndex = trailerCodec.parse(data, xIndex);					

    // stop if the trailer is incomplete
    if (!trailerCodec.complete)
		{
	  	return xIndex; 
		}

    // The tail is decoded only after all three sections are complete.
    return decodeTail(data, xIndex);
	}
}
