package NorteTro;

/**
 * The base of reader tasks; it fixes no member.
 */
public abstract class ReaderTask {
}
