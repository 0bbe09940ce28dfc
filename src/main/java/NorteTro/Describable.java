package NorteTro;

/**
 * An action the runtime can run and describe.
 */
public interface Describable extends OperationMarker, Documented {
}
