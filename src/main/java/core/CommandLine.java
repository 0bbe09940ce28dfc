package core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The options and other arguments given on the command line.
 */
public class CommandLine {

	final Set<String> options = new HashSet<String>();
	final List<String> arguments = new ArrayList<String>();

	public boolean hasOption(String name) {
		return options.contains(name);
	}
}
