package com.talnoro.progressmonitor.console;

/**
 * This interface has been designed similar to a Swing JProgressBar components.
 * It is used to support console progress updates.
 *
 */
interface ConsoleProgress {

	/**
	 * Updates the progress indicator with the current value
	 * @param value the current value
	 */
	void setValue(int value);

	/**
	 * Prepare the progress indicator for a non-indeterminate progress
	 * with the maximum number of processed elements.
	 * @param max is the maximum number of processed elements.
	 */
	void setDeterminate(int max);

	/**
	 * Prepare the progress indicator for a non-indeterminate progress
	 * and displays task name facilitating the overall job name.
	 * @param name the title of the job.
	 */
	void setTaskName(String name);

	/**
	 * Prepare the progress indicator for a non-indeterminate progress
	 * of the named sub-task.
	 * @param name a name of the sub task being executed.
	 */
	void subTask(String name);

	/**
	 * The task is completed in total.
	 */
	void done();

	/**
	 * Same as {@link #setDeterminate(int)}.
	 * @param max is the maximum number of processed elements.
	 */
	default void setMaximum(int max){
		setDeterminate(max);	}
}
