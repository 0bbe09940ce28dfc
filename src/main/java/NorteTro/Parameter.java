package NorteTro;

/**
 * A bound ? parameter: its name (@p1, @p2 ...) and its Java value.
 */
public class Parameter {

	public String name;
	public Object value;

	public Parameter(String name, Object value) {
		this.name = name;
		this.value = value;
	}
}
