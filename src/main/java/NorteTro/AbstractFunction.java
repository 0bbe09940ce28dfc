package NorteTro;

/**
 * The base of provider functions; it fixes no member.
 */
public class AbstractFunction {
}
