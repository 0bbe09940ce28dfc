package NorteTro;

/**
 * An archive being written.
 */
public interface ArchiveOutput
{
}
