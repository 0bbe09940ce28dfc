package NorteTro;

/**
 * Caller-supplied hooks handed to an archive writer.
 */
public interface StreamHooks
{
}
