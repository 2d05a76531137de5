/*
 * Detects whether the tool is running in a container, with a static flag that lets tests force
 * container mode for test runs.
 */
package com.talnoro.licence;

public class ContainerUtils {
	/**
	 *  This is a flag to force the fake Docker running of RunTests under JUnit Tests.
	 */
	public static boolean fakeDockerRunTestsForJUnit = false;

	/**
	 * Hide constructor. ContainerUtils is a utility class and should not be constructed.
	 */
	private ContainerUtils() {
		// do nothing at all here
	}

	/**
	 * Helper method to test whether RIT is being used in a Docker container.
	 * @return True if using Docker, otherwise false.
	 */
	public static boolean inContainer() {
		// Case-insensitive match on "true"; unset or any other value means not in a container.
		return "true".equalsIgnoreCase(System.getProperty("com.ibm.rational.rit.docker")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Helper method to test whether RunTests is being used in Docker mode,
	 * either in a real container or faked under JUnit.
	 * @return True if using Docker run tests mode, otherwise false.
	 */
	public static boolean isDockerRunTests() {
		// True when either the test flag is set or the container property is on.
		if (fakeDockerRunTestsForJUnit || inContainer()) {
			return true;
		}

		return false;
	}
}
