package NorteTro;

import java.time.Instant;

/**
 * Receives the errors of a script run, and tells the time of day for log entries.
 */
public interface TimeUtil {

	void logError(String key, Exception e);

	/** The current time, ISO-8601 in UTC. */
	static String now() {
		return Instant.now().toString();
	}
}
