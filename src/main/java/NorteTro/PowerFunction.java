package NorteTro;

/**
	Supports the POWER( float_expression , y ) sql function.
**/
public class PowerFunction extends FunctionBase implements DocumentedFunction
{
	/**
		Gets an XML string or NULL if no special documentation
		is supported for the item.
		@return The XML documentation string.
	**/
	public String getDocumentation()
	{
		// Both arguments are parsed as doubles, and the result is Math.pow turned into a string.
		// POWER(2, 10) gives "1024.0", and POWER(-8, 0.5) gives "NaN".
		return
		"<rsb:info title='POWER ( float_expression , y )' desc='Returns the value of the specified expression raised to the specified power.'>" +
		"<ns prefix=SqlMath        name=http://www.vendor.example/formatters/string />" +
		"<input name='float_expression' desc='The float expression.' required='true' />" +
		"<input name='y' desc='The power to raise float_expression to.' required='true' />" +
		"<output desc='The value of the specified expression raised to the specified power.' xs:type='double'/>" +
		"</rsb:info>";
	}
	
	/**
		Evaluates a function.
		@param params Parameters to function.
		@return Output from function.
		@exception ActionException
	**/
	@Override
	public String evaluate(String[] params)
		throws ActionException
	{
		//
		// check
		//
		if (params.length != 2)
			throw ErrorFactory.create("POWER", "Two parameters are required.");
		
		//
		// get value
		//
		double[] v = new double[1];
		
		//
		// parse the number
		//
		if (!NumberParser.tryParse(params[0], v))
			NumberParser.invalidArgument("POWER", params[0]);
		
		//
		// assign value
		//
		double base = v[0];
		
		//
		// parse the number
		//
		if (!NumberParser.tryParse(params[1], v))
			NumberParser.invalidArgument("POWER", params[1]);
		
		//
		// assign value
		//
		double exponent = v[0];

		//
		// return as string
		//
		return "" + Math.pow(base, exponent);
	}
}
