package com.talnoro.utils;

/**
 *
 * Interface called by the SystemConsole when events happen on the
 * Std Err or Std Out of the system VM
 *
 */
public interface SystemConsoleListener {

	/**
	 * Called by the SystemConsole when there is a message from the Standard out/error
	 *
	 * @param event a SystemConsoleEvent Object
	 */
	public void onMessage(SystemConsoleEvent event);

	/**
	 * Clear the contents of the console
	 *
	 * @param  event The event whose type is the console stream to clear, either
	 *               SystemConsoleEvent.STANDARD_OUT or SystemConsoleEvent.STANDARD_ERROR
	 */
	public void clearConsole(SystemConsoleEvent event);

}
