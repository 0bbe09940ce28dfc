package NorteTro;

import java.util.Enumeration;

/**
 * Runs the statements of the children of an rsb:finally element.
 */
public class FinallyStatement implements Statement 
{
  // the source of the statement
  private ElementNode element;
  
  /**
   * Creates a new 'finally' statement object.
	 * 
	 * @param element 
   * @throws ScriptParseException
  **/
  public FinallyStatement (ElementNode element)
    throws ScriptParseException
  {
    // Constructing the statement checks its placement, so a misplaced rsb:finally fails at parse
    // time.
    this.element = element;
    
  	ElementChecker.check(this.element.getParent());

    // only allowed inside call, try, render and script
    if ((!this.element.getParent().getTagName().equals("call")) &&
        (!this.element.getParent().getTagName().equals("try")) &&
        (!this.element.getParent().getTagName().equals("render")) &&
        (!this.element.getParent().getTagName().equals("script")))
    {
    	// The message names the parent by its display name, not its tag.
    	throw new ScriptParseException("rsb:finally", "rsb:finally is not allowed as a child of " + this.element.getParent().getDisplayName() + ".", this.element);
    }
  }
  
  public void execute(Context ctx)
  	throws ActionException
  {
		// The scope is begun and the source node pushed before any child runs.
		ctx.begin();
		ctx.push(element.sourceNode);
  	// Children run in element order.
  	Enumeration children = element.getChildren().elements();
  	Statement step;
  	
  	// run the statement of each child that has one
  	while (children.hasMoreElements())
  	{
  		step = ((ElementNode)children.nextElement()).statement;
  		if (step != null)
  		{
  			step.execute(ctx);
  		}
  	}
  }
}
