/*
 * Callback given a process ID and exit code when a process ends.
 */
package com.talnoro.appfactory;

/** Listener notified when an application process exits
 */
public interface ApplicationExitedListener {
	
	public boolean applicationExited(int processID, int exitCode);
}
