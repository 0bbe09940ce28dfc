package NorteTro;

/**
 * The DynamoDB Scan operation: the inputs and rows of DynamoQueryOperation, posted as Scan.
 */
public class DynamoScanCommand extends DynamoQueryOperation {

  public DynamoScanCommand() {
    target = "Scan";
  }
}
