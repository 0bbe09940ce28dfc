/*
 * Appends lines of text to the file at a fixed path, opening and closing it on each call. An I/O
 * failure becomes an ActionException.
 */
package NorteTro;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

/**
 * A log file: each entry is appended as a line.
 */
public class LogManager {

	private final String path;

	private LogManager(String path) {
		this.path = path;
	}

	public static LogManager getLogger(String path) {
		return new LogManager(path);
	}

	public void log(int level, String text) throws ActionException {
		try {
			// CREATE with APPEND makes the file on first use and keeps earlier entries. Each entry
			// ends with the platform line separator and is encoded as UTF-8.
			Files.write(Paths.get(path), (text + System.lineSeparator()).getBytes(StandardCharsets.UTF_8),
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e) {
			throw new ActionException("log", Strings.getMessage(e));
		}
	}
}
