/*
 * Monitor that ProgressDialog registers for its job: it forwards task names, sub-tasks, totals and
 * work to the panel, and keeps the cancel flag that cancelJobAndClose sets.
 */
package com.talnoro.progressmonitor;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Inner monitor assigned to a job.
 *
 * @see ProgressDialog
 */
final class ProgressMonitor implements IProgressMonitor {
	private final ProgressPanel m_progressPanel;

	/**
	 * Summed as a double so fractional work adds up; the panel gets the truncated value, e.g. 0.4
	 * three times gives 1.2 and shows 1.
	 */
	private double m_worked = 0;
	/**
	 * Set by the cancelling thread and read by the job's thread, hence volatile.
	 */
	private volatile boolean m_canceled = false;

	ProgressMonitor(ProgressPanel progressPanel) {
		m_progressPanel = progressPanel;
	}

	@Override
	public void beginTask(final String name, final int totalWork) {
		m_progressPanel.setTaskName(name);
		m_progressPanel.setMaximum(totalWork);
	}

	@Override
	public void done() {
		m_progressPanel.done();
	}

	@Override
	public void internalWorked(double work) {
		m_worked += work;
		m_progressPanel.setValue((int) m_worked);
	}

	@Override
	public boolean isCanceled() {
		return m_canceled;
	}

	@Override
	public void setCanceled(boolean value) {
		m_canceled = value;
	}

	@Override
	public void setTaskName(String name) {
		m_progressPanel.setTaskName(name);
	}

	@Override
	public void subTask(final String name) {
		m_progressPanel.subTask(name);
	}

	@Override
	public void worked(int value) {
		internalWorked(value);
	}
}
