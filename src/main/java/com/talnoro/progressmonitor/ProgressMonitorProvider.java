/*
 * Singleton Eclipse ProgressProvider that hands each job the monitor registered for it through
 * setMonitorFor. Once install has run on a job manager, the entry for any job is removed when that
 * job finishes, so registration must happen before the job is scheduled.
 */
package com.talnoro.progressmonitor;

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
 * A singleton class that allows jobs to give a progress monitor while running.
 */
public class ProgressMonitorProvider extends ProgressProvider {

	private static final ProgressMonitorProvider INSTANCE = new ProgressMonitorProvider();

	/**
	 * Weak keys let an entry go when its Job is no longer referenced; every access synchronizes on
	 * the map.
	 */
	private final Map<Job, IProgressMonitor> m_monitors = new WeakHashMap<>();

	public final static ProgressMonitorProvider getInstance() {
		return INSTANCE;
	}

	private ProgressMonitorProvider() {

	}

	@Override
	public IProgressMonitor createMonitor(Job job) {
		synchronized(m_monitors) {
			return m_monitors.get(job);
		}
	}

	@Override
	public IProgressMonitor createMonitor(Job job, IProgressMonitor group, int ticks) {
		// Creates a SubProgressMonitor of the group for the given ticks and registers it for the
		// job.
		SubProgressMonitor monitor = new SubProgressMonitor(group, ticks);
		setMonitorFor(job, monitor);
		return monitor;
	}

	public void setMonitorFor(Job job, IProgressMonitor monitor) {
		synchronized(m_monitors) {
			m_monitors.put(job, monitor);
		}
	}


	/**
	 * Use this to make sure the progress provider is used.
	 */
	public void install(IJobManager manager) {
		manager.setProgressProvider(this);
		// The listener clears the entry of every finished job.
		manager.addJobChangeListener(new JobChangeAdapter(){
			@Override
			public void done(IJobChangeEvent event) {
				synchronized(m_monitors) {
					m_monitors.remove(event.getJob());
				}
			}
		});
	}


}
