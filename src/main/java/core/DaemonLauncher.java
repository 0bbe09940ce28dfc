/*
 * Sorts command-line words into plain arguments and known dash options, then names a daemon and
 * starts it with the first plain argument, or with null when none was given.
 */
package core;

import java.util.Arrays;

/**
 * Parses the command line and runs a daemon.
 */
public class DaemonLauncher {

	public static final String NODE_ID = "nodeid";
	public static final String VERSION = "version";
	public static final String INSTALL_LICENSE = "license";

	public static CommandLine parseArguments(String[] args) throws Exception {
		CommandLine cl = new CommandLine();
		for (String arg : args) {
			if (!arg.startsWith("-")) {
				cl.arguments.add(arg);
			} else if (Arrays.asList(NODE_ID, VERSION, INSTALL_LICENSE).contains(arg.substring(1))) {
				cl.options.add(arg.substring(1));
			} else {
				throw new Exception("Unknown option: " + arg);
			}
		}
		return cl;
	}

	public static void run(Daemon d, CommandLine cl, String title) throws Exception {
		d.title = title;
		d.start(cl.arguments.isEmpty() ? null : cl.arguments.get(0));
	}
}
