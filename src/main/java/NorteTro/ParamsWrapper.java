package NorteTro;

import java.util.HashMap;

/**
 * A context whose inputs are the values of a bag.
 */
public class ParamsWrapper extends ScriptContext {

	private boolean forwarded = false;

	public ParamsWrapper(Bag bag) {
		super(new HashMap<String, String>());
		Strings.flatten(bag, getInput(), false);
	}

	public void setForwarded(boolean forwarded) {
		this.forwarded = forwarded;
	}
}
