package NorteTro;

/**
 * Two conditions joined by AND or OR.
 */
public class LogicalCondition extends Condition {

	public Condition left;
	public Condition right;
	public LogicalOperator operator;

	public LogicalCondition(Condition left, LogicalOperator operator, Condition right) {
		this.left = left;
		this.operator = operator;
		this.right = right;
	}
}
