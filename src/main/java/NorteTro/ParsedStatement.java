package NorteTro;

/**
	A class containing a parsed sql statement.
**/
class ParsedStatement extends ParsedStatementBase
{
	/**
		Constructs the parsed statement.
	**/
	public ParsedStatement(TokenStream stream)
		throws Exception
	{
		//
		// then parse to text
		//
		text = SqlParser.parse(stream, true);

		//
		// check error
		//
		if (text == null || text.equals(""))
			SyntaxErrors.raise("sqlSyntaxException", "Syntax error.");
	}
}
