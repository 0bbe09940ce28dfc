package cdata.jdbc.dynamodb;

import core.LicenseManager;

import java.io.BufferedReader;
import java.io.Reader;

/**
 * Installs a licence from the command line: prompts for the key issued for this machine's node id
 * and checks it. No key validates without the licence authority's verification material, so
 * nothing is stored.
 */
public class dynamodb2015LicenseInstaller {

	private BufferedReader reader;

	public void setResponseReader(Reader r) {
		reader = new BufferedReader(r);
	}

	public void install() throws Exception {
		System.out.println("Node id of this machine: " + LicenseManager.LIC_GETNODEID());
		System.out.print("Enter the license key issued for this node id: ");
		System.out.flush();
		String key = reader.readLine();
		int[] result = new int[1];
		LicenseManager.checkRuntimeKey(74, getClass(), key == null ? null : key.trim(), result);
		if (result[0] <= 0) {
			throw new Exception("The license key is not valid for this machine.");
		}
	}
}
