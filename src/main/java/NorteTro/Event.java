package NorteTro;

/**
 * An event a session reports to its options.
 */
public class Event {
}
