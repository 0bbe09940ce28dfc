package NorteTro;

/**
 * A statement that sets the value of its attr attribute in the context's bag.
 */
public abstract class ProcedureBase implements Statement {

	protected ElementNode element;

	protected String target;

	/** The raw text of the value attribute, or null. */
	protected String expression;

	/** The element whose text is the value when there is no value attribute, or null. */
	protected ElementNode valueNode;

	protected ProcedureBase(ElementNode element) throws ScriptParseException {
		this.element = element;
		this.target = element.getAttribute("attr");
		if (target == null) {
			throw new ScriptParseException(getName(), getName() + " requires the attr attribute.", element);
		}
		this.expression = element.getAttribute("value");
		if (expression == null) {
			valueNode = element;
		}
	}

	protected abstract String getName();

	protected abstract String getValue(Context context) throws ActionException;

	public void execute(Context context) throws ActionException {
		context.getBag().put(target, getValue(context));
	}
}
