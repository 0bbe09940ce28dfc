package NorteTro;

import java.text.MessageFormat;

/**
 * Builds an ActionException from a code and a MessageFormat pattern; callers throw it.
 */
public class ExceptionFactory {

	public static ActionException create(String code, String pattern, Object... args) {
		return new ActionException(code, MessageFormat.format(pattern, args));
	}
}
