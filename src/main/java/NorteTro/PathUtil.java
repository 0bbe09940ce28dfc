package NorteTro;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Vector;

/**
 * File path helpers for scripts and events.
 */
public class PathUtil {

	/** Turns events off. */
	public static boolean disabled = false;

	public static String join(String dir, String name) {
		return Paths.get(dir, name).toString();
	}

	/** Resolves like join(dir, name). */
	public static String join(Context context, String dir, String name) {
		return join(dir, name);
	}

	/** Whether events are turned off. */
	public static boolean isDisabled() {
		return disabled;
	}

	/** The bare names of the files in dir matching the glob, sorted; empty for a missing folder. */
	public static Vector listFiles(String dir, String glob) {
		Vector<String> names = new Vector<String>();
		PathMatcher matcher = FileSystems.getDefault().getPathMatcher("glob:" + glob);
		if (dir == null || !new File(dir).isDirectory()) {
			return names;
		}
		try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get(dir))) {
			for (Path p : files) {
				if (Files.isRegularFile(p) && matcher.matches(p.getFileName())) {
					names.add(p.getFileName().toString());
				}
			}
		} catch (IOException e) {
			return names;
		}
		Collections.sort(names);
		return names;
	}
}
