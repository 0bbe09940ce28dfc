package NorteTro;

/**
 * The same factory as ExceptionFactory, under the name the formatters use.
 */
public class ErrorFactory extends ExceptionFactory {
}
