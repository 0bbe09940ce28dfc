/*
 * Callback interface that receives parsed items keyed by path: typed attributes, elements and
 * values, flag arrays, byte content and text markers.
 */
package NorteTro;

public interface EventSink {
    void   onAttribute (String path, int type, String value);
    void   onElement   (String path, int type, String value);
    void   onValue     (String path, int type, String value);
    void   onFlags     (String path, int type, boolean[] flags);
    void   onBytes     (String path, byte[] bytes, boolean binary);
    void   onText      (String path);
}
