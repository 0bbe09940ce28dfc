package NorteTro;

/**
 * A library of operations: its name and the path it was found at.
 */
public class LibraryInfo {

	private final String name;

	private final String path;

	public LibraryInfo(String name, String path) {
		this.name = name;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}
}
