/*
 * Stand-in for com.ibm.rcl.rational.License, one feature's licence from the licence server. No
 * licence server is to be had here: every checkout is refused.
 */
package com.ibm.rcl.rational;

public class License {
	private final String feature;
	private final String version;

	License(String feature, String version) {
		this.feature = feature;
		this.version = version;
	}

	/** No wizard is ever shown here. */
	public void SetNoLicenseWizard() {
	}

	/** Checks the licence out: always refused. */
	public void Out_Name() throws LicenseException {
		throw new LicenseNotFoundException("No licence server: " + feature + " " + version + " is not available");
	}

	/** Checks the licence back in: nothing was ever checked out. */
	public void In_Name() {
	}
}
