package core;

/**
 * The type of a licence key.
 */
public class LicenseInfo {

	/** The type of a missing or invalid key. */
	public static final String NONE = "NONE";

	/** The type of a key that validates. */
	static final String MACHINE = "MACHINE";

	public static String LIC_TYPE_OF_LICENSE(String key) {
		return LicenseManager.validates(DriverSession.PRODUCT, key) ? MACHINE : NONE;
	}
}
