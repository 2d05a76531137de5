/*
 * Stand-in for com.ibm.cic.licensing.common.LicenseCheck, the installer's licence check, which asks
 * a licence server for a feature. No licence server is to be had here: every request is refused.
 */
package com.ibm.cic.licensing.common;

import org.eclipse.core.runtime.Plugin;

public final class LicenseCheck {
	private LicenseCheck() {
	}

	/**
	 * @return whether a licence for the feature was granted; always false
	 */
	public static boolean requestLicense(Plugin plugin, String featureId, String version) {
		return false;
	}
}
