package NorteTro;

/**
 * Marker for components that receive data.
 */
public interface DataSink {
}
