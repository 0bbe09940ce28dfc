package NorteTro;

/**
 * Object pair implementation.
 */
public class ObjectPair extends BasePair 
{
  /**
   * Creates a new object pair instance with the given values.
	 * 
	 * @param first
   * @param second
  **/
  public ObjectPair (Object first, Object second)
	{
  	// Both values go to BasePair as given.
  	super(first, second);
  }
}
