package com.talnoro.progressmonitor;

import com.talnoro.common.nls.GHMessages;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

/**
 * A guard for requesting invoke-later UI updates that guarantees a minimum delay between updates.
 * Useful when the requester is likely to request more runs faster than the UI can update.
 */
final class SwingInvokeLaterScheduler {


	private final Runnable m_run;

	private final AtomicBoolean m_missed = new AtomicBoolean(false);
	private final AtomicBoolean m_queued = new AtomicBoolean(false);
	private long m_lastRun = 0L;
	private final long m_interval;


	/**
	 * Creates a new instance of this class with the specified interval and actions.
	 * @param minimumIntervalMilis The <strong>minimum</strong> amount of time
	 * that will pass between calls to the {@code run} method.
	 * @param run The run that will be invoked to re-paint for the changes.
	 */
	SwingInvokeLaterScheduler(final int minimumIntervalMilis, final Runnable run) {
		if (minimumIntervalMilis < 0) {
			throw new IllegalArgumentException(GHMessages.SwingInvokeLaterScheduler_minIntervalTimeBeNegativeException);
		}
		if (run == null) {
			throw new IllegalArgumentException(GHMessages.SwingInvokeLaterScheduler_cannotHaveNullRun);
		}
		m_interval = minimumIntervalMilis;
		m_run = run;
	}

	void requestInvokeLater() {
		if (m_queued.compareAndSet(false,true)) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					final long now = System.currentTimeMillis();
					final long elapsedTimeSinceLastRun = now - m_lastRun;
					if (elapsedTimeSinceLastRun < m_interval) {
						// Too soon. Wait...
						SwingUtilities.invokeLater(this);
					} else {
						m_lastRun = now;
						m_missed.set(false);
						m_run.run();
						// If 'missed' was set whilst running then it needs to be invoked again
						if (m_missed.get()) {
							SwingUtilities.invokeLater(this);
						}
						else {
							m_queued.set(false);
							// 'missed' may have been set just before 'queued' was cleared
							if (m_missed.get() && m_queued.compareAndSet(false, true)) {
								SwingUtilities.invokeLater(this);
							}
						}
					}
				}
			});
		} else {
			m_missed.set(true);
		}
	}
}
