package NorteTro;

/**
 * Carries the documentation XML of an action.
 */
public interface Documented {

	default String getInfo() {
		return "";
	}
}
