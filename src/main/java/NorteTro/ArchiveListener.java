package NorteTro;

/**
 * A hook that is given the archive it listens to.
 */
public interface ArchiveListener extends StreamHooks
{
  void setOutput(ArchiveOutput out);
}
