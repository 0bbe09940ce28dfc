package NorteTro;

/**
 * A sink for writing bytes.
 */
public interface NamedByteSink {

    /**
     * Writes part of the given buffer.
     * @param name The name the bytes belong to.
     * @param buffer The set of bytes to write.
     * @param offset The offset in the buffer of the first byte to write.
     * @param length The number of bytes from the buffer to write.
     */
    public void write(String name, byte[] buffer, int offset, int length);

    /**
     * Indicates whether this sink is ready to receive writes.
     */
    public boolean isReady();

}
