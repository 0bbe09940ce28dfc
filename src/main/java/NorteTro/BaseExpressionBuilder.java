package NorteTro;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the text of named keywords from a parsed statement; the base knows no keyword.
 */
public class BaseExpressionBuilder {

	/** A new list on every call, for subclasses to add their keywords to. */
	public List<String> getKeywords() {
		return new ArrayList<String>();
	}

	public String buildKeyword(String keyword, TableQuery command) throws SqlException {
		return "";
	}
}
