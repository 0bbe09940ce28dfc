package NorteTro;

import java.util.Hashtable;
import java.util.Vector;

/**
 * An element of a parsed .rsb script: its name, attributes (keys in lower case), text, child
 * elements and the statement built for it, if any.
 */
public class ElementNode {

	public Vector children = new Vector();

	public ElementNode parent;

	public Hashtable attributes = new Hashtable();

	public Statement statement;

	public Object sourceNode = this;

	protected String displayName = "";

	protected String text = "";

	public Vector getChildren() {
		return children;
	}

	/** The enclosing element, null at the root. */
	public ElementNode getParent() {
		return parent;
	}

	/** The local name: "try" for rsb:try. */
	public String getTagName() {
		return displayName.substring(displayName.indexOf(':') + 1);
	}

	/** The qualified name: "rsb:try". */
	public String getDisplayName() {
		return displayName;
	}

	public String getText() {
		return text;
	}

	public String getAttribute(String name) {
		return (String) attributes.get(name.toLowerCase());
	}

	/** Runs the element's statement, or else the children in order. */
	public void run(Context ctx) throws ActionException {
		if (statement != null) {
			statement.execute(ctx);
			return;
		}
		for (int i = 0; i < children.size(); i++) {
			((ElementNode) children.elementAt(i)).run(ctx);
		}
	}
}
