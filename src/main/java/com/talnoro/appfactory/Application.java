package com.talnoro.appfactory;

/**
 * Interface used to stop, or resume running, an application
 * (typically this is a test)
 */
public interface Application {

	/**
	 * Stop the application.
	 */
	public void stopApplication();

	/**
	 * Resume the application (typically this will resume execution of a test)
	 *
	 * @return <code>true</code> if the application is resumed
	 */
	public boolean resumeApplication();
	
	/**
	 * Notification that an event from this application could not be sent
	 */
	public void failedToSendEvent();

}
