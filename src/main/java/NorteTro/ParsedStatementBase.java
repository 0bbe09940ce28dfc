package NorteTro;

/**
 * The text of a parsed statement.
 */
class ParsedStatementBase {

	protected String text;
}
