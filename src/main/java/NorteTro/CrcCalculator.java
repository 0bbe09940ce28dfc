package NorteTro;

/**
 * The CRC-32 of an archive entry's data.
 */
public class CrcCalculator extends java.util.zip.CRC32
{
}
