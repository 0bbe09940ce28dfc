package NorteTro;

/**
	The class for the RSB config building command.
**/
public class SetConfigCommand extends ProcedureBase
{
	/**
		Constructs the command.
		@param element Element on which to get the rest.
		@exception ScriptParseException
	**/
	public SetConfigCommand(ElementNode element)
		throws ScriptParseException
	{
		super(element);
	}

	/**
		Gets the local name.
	**/
	@Override
	protected String getName()
	{
		// The element name keeps its rsb prefix. getValue prefers the expression's toString over
		// the value node's text, and returns an empty string when neither is set.
		return "rsb:setc";
	}

	/**
		Either required or optional based on the specific command.
	**/
	@Override
	protected String getValue(Context context)
		throws ActionException
	{
		//
		// defaults to an empty value.
		//
		String value = "";

		//
		// without an expression, the value node is used.
		//
		if (expression == null && valueNode != null)
			value = valueNode.getText();

		//
		// if expression requested
		//
		else if (expression != null)
			value = expression.toString();

		//
		// return evaluated value
		//
		return value;
	}
}
