/*
 * Stand-in for com.ibm.rcl.rational.LicenseNotFoundException: the licence server holds no licence
 * for the feature asked for.
 */
package com.ibm.rcl.rational;

public class LicenseNotFoundException extends LicenseException {
	private static final long serialVersionUID = 1L;

	public LicenseNotFoundException(String licenseError) {
		super(licenseError);
	}
}
