/*
 * Adapts an Eclipse progress monitor onto a plain JProgressBar, posting every bar change to the
 * Swing dispatch thread. Work is summed on the calling thread and the posted runnable reads the
 * running total.
 */
package com.talnoro.progressmonitor;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public final class JProgressBarMonitor extends NullProgressMonitor {
	private final JProgressBar m_jpMonitor;
	/**
	 * Holds the summed work as a double, so fractional work adds up; the bar gets the truncated
	 * int, e.g. 0.6 + 0.6 shows 1.
	 */
	private double m_runningTotal=0;

	public JProgressBarMonitor(JProgressBar bar) {
		m_jpMonitor=bar;
	}

	@Override
	public void beginTask(final String name, final int totalWork) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// With an unknown total the bar turns indeterminate, and later setValue calls
				// still go to it.
				if (IProgressMonitor.UNKNOWN==totalWork) {
					m_jpMonitor.setIndeterminate(true);
				} else {
					m_jpMonitor.setMinimum(0);
					m_jpMonitor.setMaximum(totalWork);
					m_jpMonitor.setValue(0);
				}
			}
		});
	}

	@Override
	public void internalWorked(final double work) {
		m_runningTotal+=work;
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				m_jpMonitor.setValue((int) m_runningTotal);
			}
		});
	}

	@Override
	public void worked(final int work) {
		internalWorked(work);
	}

	@Override
	public void done() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				m_jpMonitor.setIndeterminate(false);
				// Finishing switches off indeterminate mode and fills the bar to its maximum,
				// whatever work was reported.
				m_jpMonitor.setValue(m_jpMonitor.getMaximum());
			}
		});
	}
}
