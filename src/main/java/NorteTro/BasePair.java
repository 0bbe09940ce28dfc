/*
 * Holds two objects, set once in the constructor and returned unchanged by the getters.
 */
package NorteTro;

/**
 * Two values held together.
 */
public class BasePair {

	private final Object first;

	private final Object second;

	public BasePair(Object first, Object second) {
		this.first = first;
		this.second = second;
	}

	public Object getFirst() {
		return first;
	}

	public Object getSecond() {
		return second;
	}
}
