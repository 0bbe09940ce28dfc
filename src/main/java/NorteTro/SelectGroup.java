package NorteTro;

import java.util.Vector;

/**
 * A group of select items (SelectItem or SelectGroup).
 */
public class SelectGroup extends SelectItem {

	public Vector items = new Vector();
}
