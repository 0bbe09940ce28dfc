/*
 * Declares eight void callbacks whose parameters carry names, integer codes, messages, string
 * details, flag arrays or byte ranges given by offset and length; onComplete alone takes no
 * arguments.
 */
package NorteTro;

public interface JsonEventListener
{

    void onNamedItem(String name, int index, String value);

    void onText(int code, String text);

    void onError(int code, String message);

    void onComplete();

    void onWarning(int code, String message);

    void onDetails(String name, String value, String owner, String description, int type, int offset, int length, String source, int[] flags);

    void onStatus(String name, int code, int length, String message);

    void onData(int index, byte[] data, int offset, int length, String name, String type, int flags);
}
