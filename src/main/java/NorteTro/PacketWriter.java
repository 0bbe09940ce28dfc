package NorteTro;

import java.io.ByteArrayOutputStream;

/**
 * The bytes of one packet being built.
 */
public class PacketWriter extends ByteArrayOutputStream {

	public byte[] getPayload() {
		return toByteArray();
	}

	/** Writes the n low bytes of v, little-endian. */
	public void writeLittleEndian(long v, int n) {
		for (int i = 0; i < n; i++, v >>>= 8) {
			write((int) v & 0xff);
		}
	}
}
