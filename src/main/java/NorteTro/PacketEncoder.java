package NorteTro;

/**
 * Encodes session packets. Nothing in the project decodes them, so the layout is this one's own:
 * the type byte, two 8-byte slots (a null slot as zeros), then the channel id (4 bytes), two
 * shorts and a long, all little-endian like the sequence bytes: 33 bytes.
 */
public class PacketEncoder {

	public static void writeHeader(PacketWriter packet, byte type, byte[] slotA, byte[] slotB) {
		packet.write(type);
		packet.write(slotA == null ? new byte[8] : slotA, 0, 8);
		packet.write(slotB == null ? new byte[8] : slotB, 0, 8);
	}

	public static void writeFields(PacketWriter packet, int channelId, short a, short b, long c) {
		packet.writeLittleEndian(channelId, 4);
		packet.writeLittleEndian(a, 2);
		packet.writeLittleEndian(b, 2);
		packet.writeLittleEndian(c, 8);
	}
}
