package NorteTro;

import java.util.regex.Matcher;

/**
 * The match of a RegexWrapper's pattern against one input.
 */
public class RegexMatch {

	private final Matcher matcher;

	/** @param input the text the matcher reads; @param matcher the pattern's matcher over it. */
	public RegexMatch(String input, Matcher matcher) {
		this.matcher = matcher;
	}

	/** Whether the pattern matches anywhere in the input. */
	public boolean success() {
		matcher.reset();
		return matcher.find();
	}

	/** The input with the first match replaced ($n refers to a group). */
	public String replace(String replacement) {
		return matcher.replaceFirst(replacement);
	}
}
