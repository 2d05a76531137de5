/*
 * Stand-in for com.ibm.rcl.rational.LicenseControl, the link to the licence server. No licence
 * server is to be had here, so there is nothing to set up or keep alive.
 */
package com.ibm.rcl.rational;

public class LicenseControl {
	LicenseControl() {
	}

	public void setLicensePath(String path) {
	}

	public void setRetryForever(boolean retry) {
	}

	public void checkDisconnectedUsage(boolean check) {
	}

	public void useManualHeartbeats() {
	}

	public void doHeartbeat() {
	}
}
