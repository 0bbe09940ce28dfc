/*
 * Scans class-path entries for operation classes on the first call of either getter; later calls
 * reuse the results. scan builds one URLClassLoader over all entries, lists class names from each
 * folder or jar with classNames, and hands each name with its entry to examine, which filters and
 * records it. The loader stays open until release closes it.
 */
package NorteTro;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/**
 * Finds operations on class-path entries: those named by the context's bag value "libpath"
 * (path-separated), else the JVM's class path. An operation is a concrete class with a no-argument
 * constructor that is Describable or a value, list or template formatter; a library is a top-level
 * package holding operations, found at the entry that holds them.
 */
public class OperationScanner {

	private Context context;

	private URLClassLoader loader;

	/**
	 * Keyed by top-level package; insertion order keeps libraries in the order they were first
	 * found.
	 */
	private final Map<String, LibraryInfo> libraries = new LinkedHashMap<String, LibraryInfo>();

	private final List<OperationInfo> operations = new ArrayList<OperationInfo>();

	private boolean scanned;

	public void setContext(Context context) {
		this.context = context;
	}

	public LibraryInfo[] getLibraries() throws IOException {
		scan();
		return libraries.values().toArray(new LibraryInfo[0]);
	}

	public OperationInfo[] getOperations() throws IOException {
		scan();
		return operations.toArray(new OperationInfo[0]);
	}

	/**
	 * scanned stays true, so getLibraries then returns an empty array.
	 */
	public void releaseLibraries() {
		libraries.clear();
	}

	public void releaseOperations() {
		operations.clear();
	}

	public void release() throws IOException {
		if (loader != null) {
			loader.close();
			loader = null;
		}
	}

	private void scan() throws IOException {
		if (scanned) {
			return;
		}
		scanned = true;
		String libpath = context == null ? null : context.getBag().getValue("libpath");
		if (libpath == null || libpath.isEmpty()) {
			libpath = System.getProperty("java.class.path");
		}
		String[] entries = libpath.split(File.pathSeparator);
		URL[] urls = new URL[entries.length];
		for (int i = 0; i < entries.length; i++) {
			urls[i] = new File(entries[i]).toURI().toURL();
		}
		// The parent is this class's own loader, so the formatter and Describable types that
		// examine tests against are the ones this class uses.
		loader = new URLClassLoader(urls, OperationScanner.class.getClassLoader());
		for (String entry : entries) {
			for (String className : classNames(new File(entry))) {
				examine(className, entry);
			}
		}
	}

	private static List<String> classNames(File entry) throws IOException {
		List<String> names = new ArrayList<String>();
		if (entry.isDirectory()) {
			Path base = entry.toPath();
			try (Stream<Path> files = Files.walk(base)) {
				// Folder paths are made relative to the entry, so the package follows from the
				// subfolders.
				files.filter(p -> p.toString().endsWith(".class"))
						.forEach(p -> names.add(base.relativize(p).toString()));
			}
		} else if (entry.isFile()) {
			try (JarFile jar = new JarFile(entry)) {
				Enumeration<JarEntry> en = jar.entries();
				while (en.hasMoreElements()) {
					String n = en.nextElement().getName();
					if (n.endsWith(".class")) {
						names.add(n);
					}
				}
			}
		}
		List<String> classes = new ArrayList<String>();
		for (String n : names) {
			// Drops the six characters of ".class" and turns separators into dots:
			// "tools/text/Upper.class" becomes "tools.text.Upper". An entry that is neither a
			// folder nor a file yields no names.
			classes.add(n.substring(0, n.length() - 6).replace(File.separatorChar, '.').replace('/', '.'));
		}
		return classes;
	}

	private void examine(String className, String entry) {
		int dot = className.indexOf('.');
		// Classes of the default package have no library, so they are skipped.
		if (dot < 0) {
			return;
		}
		Class<?> c;
		try {
			// false leaves static initializers unrun while filtering; a class that cannot load, is
			// abstract, or lacks a no-argument constructor (getDeclaredConstructor throws) is
			// skipped.
			c = Class.forName(className, false, loader);
			if (c.isInterface() || Modifier.isAbstract(c.getModifiers())) {
				return;
			}
			c.getDeclaredConstructor();
		} catch (Throwable e) {
			return;
		}
		OperationInfo op = new OperationInfo(className);
		// Tested in this order, so a class of more than one formatter kind gets the first match's
		// number.
		op.formatterType = ValueFormatter.class.isAssignableFrom(c) ? 2
				: ListFormatter.class.isAssignableFrom(c) ? 3 : TemplateFormatter.class.isAssignableFrom(c) ? 4 : 0;
		if (op.formatterType == 0 && !Describable.class.isAssignableFrom(c)) {
			return;
		}
		operations.add(op);
		String library = className.substring(0, dot);
		// The first entry found for a package is the one kept: "tools.text.Upper" records library
		// "tools".
		if (!libraries.containsKey(library)) {
			libraries.put(library, new LibraryInfo(library, entry));
		}
	}
}
