package NorteTro;

/**
 * Receives the events of a ConnectionEngine.
 */
public interface ConnectionListener {

	void onProgress(int progressPercent);

	void onMessage(int type, String data);

	void onStatus(int status);

	void onData(int dataType, long length, int encoding, byte[] data);
}
