package NorteTro;

import java.io.ByteArrayOutputStream;

/**
 * The tag-length helper under every DER/BER codec: reads headers, wraps content, and converts
 * object identifiers.
 */
class Tlv {

	/**
	 * {tag, content length or -1 for indefinite, header length} of the element at off; null when
	 * the bytes end first or the length form is not supported.
	 */
	static int[] header(byte[] b, int off) {
		if (off < 0 || off + 2 > b.length) return null;
		int first = b[off + 1] & 0xFF;
		if (first < 0x80) return new int[] { b[off] & 0xFF, first, 2 };
		if (first == 0x80) return new int[] { b[off] & 0xFF, -1, 2 };
		int n = first & 0x7F, len = 0;
		if (n > 3 || off + 2 + n > b.length) return null;
		for (int i = 0; i < n; i++) len = (len << 8) | (b[off + 2 + i] & 0xFF);
		return new int[] { b[off] & 0xFF, len, 2 + n };
	}

	/** The offset after the element at off (indefinite lengths end at 00 00), or -1 when short. */
	static int skip(byte[] b, int off) {
		int[] h = header(b, off);
		if (h == null) return -1;
		if (h[1] >= 0) return off + h[2] + h[1] <= b.length ? off + h[2] + h[1] : -1;
		for (off += h[2]; off >= 0 && off + 1 < b.length; off = skip(b, off)) {
			if (b[off] == 0 && b[off + 1] == 0) return off + 2;
		}
		return -1;
	}

	static byte[] wrap(int tag, byte[] content) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		int len = content.length;
		if (len < 0x80) {
			out.write(len);
		} else {
			int n = len < 0x100 ? 1 : len < 0x10000 ? 2 : 3;
			out.write(0x80 | n);
			for (int i = n - 1; i >= 0; i--) out.write(len >>> (8 * i));
		}
		out.write(content, 0, len);
		return out.toByteArray();
	}

	static byte[] encodeOid(String dotted) {
		String[] arcs = dotted.split("\\.");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 1; i < arcs.length; i++) {
			long v = i == 1 ? Long.parseLong(arcs[0]) * 40 + Long.parseLong(arcs[1]) : Long.parseLong(arcs[i]);
			int n = 0;
			while ((v >>> (7 * (n + 1))) != 0) n++;
			for (; n > 0; n--) out.write((int) (0x80 | ((v >>> (7 * n)) & 0x7F)));
			out.write((int) (v & 0x7F));
		}
		return out.toByteArray();
	}

	static String decodeOid(byte[] content) {
		StringBuilder sb = new StringBuilder();
		long v = 0;
		for (byte c : content) {
			v = (v << 7) | (c & 0x7F);
			if ((c & 0x80) != 0) continue;
			if (sb.length() == 0) sb.append(Math.min(v / 40, 2)).append('.').append(v - 40 * Math.min(v / 40, 2));
			else sb.append('.').append(v);
			v = 0;
		}
		return sb.toString();
	}
}
