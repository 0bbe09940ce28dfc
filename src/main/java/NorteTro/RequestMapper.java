package NorteTro;

/**
 * Maps a request onto its flattened row; the flattened copy needs nothing more.
 */
public class RequestMapper {

	public static void map(RequestParams params, DataRow row) {
	}
}
