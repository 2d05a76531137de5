/*
 * Reports whether the JVM's java.vendor property contains "Oracle"; a missing property gives
 * false.
 */
package com.talnoro.utils.systemproperties;

public class Vendor {

	public static boolean isOracle() {
		return System.getProperty("java.vendor", "").contains("Oracle"); //$NON-NLS-1$ $NON-NLS-2$
	}
}
