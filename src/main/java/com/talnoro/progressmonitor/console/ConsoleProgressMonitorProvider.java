package com.talnoro.progressmonitor.console;

import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobManager;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.core.runtime.jobs.ProgressProvider;

/**
 * A progress monitor provider for a console
 *
 */
public class ConsoleProgressMonitorProvider extends ProgressProvider {

	private static final ConsoleProgressMonitorProvider INSTANCE = new ConsoleProgressMonitorProvider();
	private final Map<Job, IProgressMonitor> m_monitors = new WeakHashMap<Job, IProgressMonitor>();

	/**
	 * Get the singleton instance of this class.
	 * @return the singleton instance.
	 */
	public static final ConsoleProgressMonitorProvider getInstance() {
		return INSTANCE;
	}


	/**
	 * Creates a new instance of this class.
	 */
	private ConsoleProgressMonitorProvider() {
		super();

	}

	@Override
	public IProgressMonitor createMonitor(final Job job) {
		synchronized (m_monitors) {
			return m_monitors.get(job);
		}
	}

	@Override
	public IProgressMonitor createMonitor(final Job job, final IProgressMonitor group, final int ticks) {
		final IProgressMonitor monitor = new SubProgressMonitor(group, ticks);
		setMonitorFor(job, monitor);
		return monitor;
	}

	/**
	 * Sets the progress monitor for a specific job. The next time the job is
	 * run the monitor will be used.
	 * <p>
	 * Note that monitors are held using weak references. The job for which they
	 * are created must be referenced to be valid.
	 *
	 * @param job
	 *           The job to bind this progress monitor to.
	 * @param monitor
	 *           The progress monitor to set.
	 */
	public void setMonitorFor(final Job job, IProgressMonitor monitor) {
		synchronized (m_monitors) {
			m_monitors.put(job, monitor);
		}
	}

	/**
	 * Installs this provider in the given job manager.
	 *
	 * @param manager
	 *           The job manager to install this provider in. Must not be
	 *           <code>null</code>.
	 */
	public void install(final IJobManager manager) {
		manager.setProgressProvider(this);
		manager.addJobChangeListener(new JobChangeAdapter() {
			@Override
			public void done(IJobChangeEvent event) {
				synchronized (m_monitors) {
					m_monitors.remove(event.getJob());
				}
			}
		});
	}

}
