package core;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Licence checks: the installed machine licence, runtime keys and this machine's node id.
 */
public class LicenseManager {

	/** Where an installed machine licence is read from. */
	static final Path MACHINE_LICENSE = Paths.get(System.getProperty("user.home"), ".dynamodb2015", "license");

	/**
	 * A key validates only against the licence authority's verification material, which this
	 * project does not hold, so every check fails closed.
	 */
	static boolean validates(int product, String key) {
		return false;
	}

	/** The runtime key of a valid installed machine licence for the product, else null. */
	public static String checkMachineKey(int product, Class<?> c, int[] out) {
		String key = GetMachineKey();
		return validates(product, key) ? key : null;
	}

	/** result[0] is 1 for a key that validates for the product, else 0. */
	public static void checkRuntimeKey(int product, Class<?> c, String key, int[] result) {
		result[0] = (key != null && validates(product, key)) ? 1 : 0;
	}

	/** The installed machine licence text, "" when none is installed. */
	public static String GetMachineKey() {
		try {
			return Files.exists(MACHINE_LICENSE) ? new String(Files.readAllBytes(MACHINE_LICENSE), StandardCharsets.UTF_8).trim() : "";
		} catch (IOException e) {
			return "";
		}
	}

	/** This machine's node id: SHA-256 over the host name and the interfaces' hardware addresses. */
	public static String LIC_GETNODEID() throws Exception {
		List<String> parts = new ArrayList<String>();
		for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			byte[] mac = ni.getHardwareAddress();
			if (mac != null && mac.length > 0) {
				parts.add(hex(mac));
			}
		}
		Collections.sort(parts);
		parts.add(0, InetAddress.getLocalHost().getHostName());
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		return hex(md.digest(String.join("|", parts).getBytes(StandardCharsets.UTF_8))).toUpperCase();
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}
}
