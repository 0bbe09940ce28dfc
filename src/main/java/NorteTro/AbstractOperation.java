package NorteTro;

/**
 * The base of provider operations; it fixes no member.
 */
public class AbstractOperation {
}
