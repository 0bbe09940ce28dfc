package NorteTro;

/**
 * The base of filters; it fixes no member.
 */
public class FilterBase {
}
