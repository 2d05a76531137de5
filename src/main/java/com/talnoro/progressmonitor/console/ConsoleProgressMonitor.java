/*
 * Adapts the Eclipse IProgressMonitor calls onto a ConsoleProgress. beginTask sets the task name
 * and the maximum, and worked and internalWorked push a running total. done, setTaskName and
 * subTask pass straight through, while cancellation is only kept as a flag for the job to poll.
 */
package com.talnoro.progressmonitor.console;

import com.talnoro.common.nls.GHMessages;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Implementation of <code>IProgressMonitor</code> that reports to a
 * {@link ConsoleProgress}.
 *
 */
public final class ConsoleProgressMonitor implements IProgressMonitor {

	private final ConsoleProgress consoleProgress;
	/**
	 * The total is kept as a double so that fractional amounts add up; setValue gets it truncated,
	 * so two calls of 0.5 report 0 and then 1.
	 */
	private double m_worked = 0;

	/**
	 * Volatile because one thread may set the flag while the running job polls it on another.
	 */
	private volatile boolean m_canceled = false;

	ConsoleProgressMonitor(ConsoleProgress consoleProgress) {
		super();
		this.consoleProgress = consoleProgress;
	}

	@Override
	public void beginTask( final String name, final int totalWork ) {
		consoleProgress.setTaskName( name );
		consoleProgress.setMaximum( totalWork );
	}

	@Override
	public void done() {
		consoleProgress.done();
	}

	@Override
	public void internalWorked( final double work ) {
		m_worked += work;
		consoleProgress.setValue((int) m_worked);
	}

	@Override
	public boolean isCanceled() {
		return m_canceled;
	}

	@Override
	public void setCanceled( final boolean value ) {
		m_canceled = value;
	}

	@Override
	public void setTaskName( final String name ) {
		consoleProgress.setTaskName( name );
	}

	@Override
	public void subTask( final String name ) {
		consoleProgress.subTask( name );
	}

	@Override
	public void worked( final int work ) {
		internalWorked( work );
	}

	/**
	 * Writes directly to standard output rather than through consoleProgress.
	 */
	public void totalNumberOfRecords(int count) {
		// print to console
		System.out.println(String.format(GHMessages.ConsoleProgressMonitor_processing_total_number_of_record, count));
	}

}
