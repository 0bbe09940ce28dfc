package NorteTro;

import java.util.ArrayDeque;

/**
 * The state of a script run: its bag of values, its scopes and the stack of source nodes.
 */
public class Context {

	/** Run state. */
	public static class State {
		public boolean stopped = false;
	}

	public State state = new State();
	private final Bag bag = new Bag();
	private final ArrayDeque<Object> sources = new ArrayDeque<Object>();
	private int depth = 0;

	public Bag getBag() {
		return bag;
	}

	public void begin() {
		depth++;
	}

	public void end() {
		depth--;
	}

	public void push(Object source) {
		sources.push(source);
	}

	public Object pop() {
		return sources.pop();
	}
}
