package core;

import java.util.Map;
import java.util.TreeMap;

/**
 * A connection's settings, opened once the licence check passes.
 */
public class DriverSession {

	/** The product id the licence is checked for. */
	static final int PRODUCT = 74;

	public String connectionUrl;
	private final Map<String, String> properties = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	private boolean opened;

	public DriverSession(String name) {
	}

	public void setProperty(String key, String value) {
		properties.put(key, value);
	}

	public String getProperty(String key) {
		return properties.get(key);
	}

	/** Checks the licence (the RTK property, else the installed machine licence), then opens. */
	public void open() throws Exception {
		String rtk = getProperty("RTK");
		boolean valid;
		if (rtk != null && rtk.length() > 0) {
			int[] result = new int[1];
			LicenseManager.checkRuntimeKey(PRODUCT, getClass(), rtk, result);
			valid = result[0] > 0;
		} else {
			valid = LicenseInfo.MACHINE.equals(LicenseInfo.LIC_TYPE_OF_LICENSE(LicenseManager.GetMachineKey()));
		}
		if (!valid) {
			throw new DriverException("No valid license was found. Set the RTK connection property or install a license with -license.");
		}
		begin();
	}

	/** The rest of opening, behind the licence check. */
	void begin() {
		opened = true;
	}

	boolean isOpened() {
		return opened;
	}
}
