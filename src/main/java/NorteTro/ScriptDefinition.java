package NorteTro;

import java.util.Hashtable;

/**
 * The root rsb:script element of a script; its properties are its attributes.
 */
public class ScriptDefinition extends ElementNode {

	public Hashtable properties = attributes;
}
