/*
 * Checks flex licences out and back in by flex ID, reporting success as a boolean.
 */
package com.talnoro.licence;

public interface FlexLicenceProvider {
	boolean acquire(String flexID);
	boolean release(String flexID);
	/**
	 * Fallback whose acquire and release always report failure.
	 */
	public static final FlexLicenceProvider NONE = new FlexLicenceProvider() {
		@Override
		public boolean acquire(String flexID) { return false; }

		@Override
		public boolean release(String flexID) { return false; }
	};
}
