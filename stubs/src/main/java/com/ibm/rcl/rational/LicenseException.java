/*
 * Stand-in for com.ibm.rcl.rational.LicenseException, the licence client's error: its text is the
 * licence error.
 */
package com.ibm.rcl.rational;

public class LicenseException extends Exception {
	private static final long serialVersionUID = 1L;

	public LicenseException(String licenseError) {
		super(licenseError);
	}

	public String getLicenseError() {
		return getMessage();
	}
}
