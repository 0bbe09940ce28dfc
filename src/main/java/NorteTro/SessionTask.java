package NorteTro;

/**
 * The base of session tasks; it fixes no member.
 */
public abstract class SessionTask {
}
