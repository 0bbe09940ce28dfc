package NorteTro;

/**
 * A name or value written in a statement. Strings keep their text without quotes (quoted is
 * set), numbers and TRUE/FALSE their text, NULL gives "", and a ? parameter its name @p<n>.
 */
public class Literal extends FieldValue {

	public OperandType type;

	public Literal() {
	}

	public Literal(OperandType type, String value) {
		this.type = type;
		this.value = value;
		this.quoted = type == OperandType.String;
	}

	public boolean isParameter() {
		return type == OperandType.Parameter;
	}
}
