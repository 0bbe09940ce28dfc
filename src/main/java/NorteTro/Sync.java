package NorteTro;

/**
 * Wakes the threads waiting on a lock; the caller holds its monitor.
 */
public class Sync {

	public static void signal(Object lock) {
		lock.notifyAll();
	}
}
