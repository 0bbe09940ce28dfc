package NorteTro;

/**
 * A column compared with a value: operator in upper case (=, <>, IS NOT, NOT LIKE, IN, BETWEEN,
 * BEGINSWITH ...), the column name in left.value, the value (or a LiteralList) on the right.
 */
public class ComparisonCondition extends Condition {

	public String operator;
	public Literal left;
	public Literal right;

	public ComparisonCondition(Literal left, String operator, Literal right) {
		this.left = left;
		this.operator = operator;
		this.right = right;
	}
}
