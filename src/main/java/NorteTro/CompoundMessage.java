package NorteTro;

/**
	A message made of a header, eight integer fields
	and an optional extension.
**/
class CompoundMessage extends MessageBase
{
    /**
     * Fields are declared in wire order; writeTo and readFrom must process them in this same
     * sequence.
     */
    Header  counter = new Header();	
	IntField timestamp = new IntField();
	IntField userId = new IntField();
	IntField sequence = new IntField();
	IntField status = new IntField();
	IntField checksum = new IntField();
	IntField length = new IntField();
	IntField priority = new IntField();
	IntField reserved = new IntField();
	OptionalField extension = new OptionalField();

	/**
		Construct a CompoundMessage.
	**/
	public CompoundMessage()
	{
		//
		// the SEQUENCE tag (0x30) that heads the message.
		//
		headerTag = 48;
	}

	/**
		Writes the contents of the message to the specified BitStream. 
		@param output BitStream to write to.
		@exception ExceptionFormatter
	**/
	@Override
	public void writeTo(BitStream output)
		throws ExceptionFormatter
	{
		//
		// new stream
		//
		BitStream stream = new BitStream();

		//
		// write the header first
		//
        counter.writeTo(stream);
        
        // The eight integer fields follow the header in a fixed order that readFrom mirrors.
        // Reordering either side shifts every later field.
        timestamp.writeTo(stream);
        userId.writeTo(stream);
        sequence.writeTo(stream);
        status.writeTo(stream);
        checksum.writeTo(stream);
        length.writeTo(stream);
        priority.writeTo(stream);
        reserved.writeTo(stream);
        
        if(extension.isPresent())
        {
        	// The extension is always written under tag 160 (0xA0), whatever tag it held before.
        	extension.applyTag(160);
        	extension.writeTo(stream);
        }        
        
        stream.wrapInTag(headerTag);
        
		//
		// now write the remaining stream
		//
		output.append(stream.getBytes(),
				 stream.getStart(),
				 stream.getEnd(),
				 stream.getBitCount());
	}

	/**
		Reads the contents of the message from the specified BitStream. 
		@param input BitStream to read from.
		@exception ExceptionFormatter
	**/
	@Override
	public void readFrom(BitStream input)
		throws ExceptionFormatter
	{
		//
		// get a clone of stream
		//
		BitStream stream = input.copy();
		
		//
		// read the header.
		//
		readHeader(stream);
		
        counter.readFrom(stream);        
        
        timestamp.readFrom(stream);
        userId.readFrom(stream);
        sequence.readFrom(stream);
        status.readFrom(stream);
        checksum.readFrom(stream);
        length.readFrom(stream);
        priority.readFrom(stream);
        reserved.readFrom(stream);

		// The extension is present when anything remains after the eight fields.
		if(stream.remainingBits() > 0)
		{
			extension.setPresent(true);
			extension.readFrom(stream);
		}
		else
		{
			extension.setPresent(false);
		}
		
		//
		// then finish reading the stream.
		//
		stream.finish();
	}
}
