/*
 * Stand-in for com.ibm.rcl.rational.LicenseControlFactory, the licence client's entry point. No
 * licence server is to be had here: the licences it makes refuse every checkout.
 */
package com.ibm.rcl.rational;

public final class LicenseControlFactory {
	private LicenseControlFactory() {
	}

	public static void ignoreRegistrySettings(boolean ignore) {
	}

	public static LicenseControl getLicenseControl(String server) {
		return new LicenseControl();
	}

	public static void checkServerVersion(String serverPath) {
	}

	public static License newLicense(String feature, String version, int type, String key, int count, int flags,
			int[] expiryDays) throws LicenseException {
		return new License(feature, version);
	}
}
