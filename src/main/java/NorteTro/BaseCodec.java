package NorteTro;

import java.util.Arrays;

/**
 * A resumable codec section. As a leaf it is one TLV of raw content (OCTET STRING); parse sets
 * complete when it was read whole.
 */
class BaseCodec {

	int mode;
	boolean complete;
	byte[] content = Constants.EMPTY_BYTES;

	public void serialize(OutputBuffer out) throws CodecException {
		out.write(Tlv.wrap(0x04, content));
	}

	protected int decode(byte[] data, int offset) {
		int[] h = Tlv.header(data, offset);
		complete = h != null && h[1] >= 0 && offset + h[2] + h[1] <= data.length;
		if (!complete) return offset;
		content = Arrays.copyOfRange(data, offset + h[2], offset + h[2] + h[1]);
		return offset + h[2] + h[1];
	}

	public int parse(byte[] data, int offset) {
		return decode(data, offset);
	}

	/** Complete when the mode byte comes next. */
	int decodeTail(byte[] data, int offset) {
		if (offset < data.length && (data[offset] & 0xFF) == mode) {
			complete = true;
			return offset + 1;
		}
		return offset;
	}
}
