package NorteTro;

/**
 * What a literal of a statement is: a name, a value of some kind, or a ? parameter.
 */
public enum OperandType {
	Identifier, String, Number, Boolean, Null, Parameter
}
