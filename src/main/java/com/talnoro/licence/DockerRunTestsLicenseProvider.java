/*
 * Picks the licence provider used when tests run in Docker. HCL products get a provider that
 * grants every request. Otherwise an implementation class is loaded by name at run time, and a
 * load failure or an object of the wrong type falls back to a provider that refuses every request.
 */
package com.talnoro.licence;

import java.util.logging.Level;
import java.util.logging.Logger;

public interface DockerRunTestsLicenseProvider {
	/**
	 * Try and acquire a licence for the given feature.
	 */
	boolean tryAcquire(Feature acquiringFeature, int numberOfUsers);

	/**
	 * Release any license acquired via {@link #tryAcquire(Feature, int)}.
	 */
	default void release( Feature acquiringFeature ) {}
	
	/**
	 * @return message when acquisition of license has failed
	 */
	String getAcquisitionFailureMessage();

	static DockerRunTestsLicenseProvider getDockerRunTestsLicenseProvider() {
		if (Product.getProduct().isHCL()) {
			return DockerRunTestsLicenseProvider.HCL;
		}

		Object lp;
		try {
			// Resolved and initialised through this interface's own class loader. A missing class
			// or a failing no-arg constructor lands in the catch below.
			Class<?> cls = Class.forName("com.talnoro.licence.DockerLicenseProvider", true, DockerRunTestsLicenseProvider.class.getClassLoader());
			lp = cls.newInstance();
		} catch ( ReflectiveOperationException e ) {
			Logger.getLogger(DockerRunTestsLicenseProvider.class.getName()).log(Level.SEVERE, "Failed to load DockerRunTestsLicenseProvider", e);
			return DockerRunTestsLicenseProvider.NONE;
		}

		// An instance that does not implement this interface becomes NONE rather than causing a
		// ClassCastException.
		return (lp instanceof DockerRunTestsLicenseProvider) ? (DockerRunTestsLicenseProvider) lp : DockerRunTestsLicenseProvider.NONE;
	}

	/**
	 * Grants every request with no failure message, and keeps the empty default release.
	 */
	public static final DockerRunTestsLicenseProvider HCL = new DockerRunTestsLicenseProvider() {
		@Override
		public boolean tryAcquire(Feature acquiringFeature, int numberOfUsers) {
			return true;
		}
		
		@Override
		public String getAcquisitionFailureMessage() {
			return "";
		}
	};
	
	/**
	 * Refuses every request, and its message says no provider was resolved.
	 */
	public static final DockerRunTestsLicenseProvider NONE = new DockerRunTestsLicenseProvider() {
		@Override
		public boolean tryAcquire(Feature acquiringFeature, int numberOfUsers) {
			return false;
		}

		@Override
		public String getAcquisitionFailureMessage() {
			return "Failed to resolve license provider";
		}
	};
}
