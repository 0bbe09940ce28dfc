package NorteTro;

/**
 * Marker for commands that write archive entries.
 */
public interface ArchiveEntryWriter
{
}
