/*
 * Runs an Eclipse Job with console progress. On the AWT event thread, invokeAndWait attaches a
 * completion listener, makes the job manager hand each job a new ConsoleProgressMonitor over the
 * shared consoleProgress, and schedules the job. When the job finishes and closing is enabled,
 * close logs the job's result, again on the event thread.
 */
package com.talnoro.progressmonitor.console;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.core.runtime.jobs.ProgressProvider;

public class ConsoleProgressMonitorJob {

	static final Logger log = Logger.getLogger(ConsoleProgressMonitorJob.class.getName());
	private final ConsoleProgress consoleProgress;
	private final boolean isCloseOnJobDone;
	private Job deleteJob;

	ConsoleProgressMonitorJob(ConsoleProgressMonitorBuilder builder, ConsoleProgress consoleProgress) {
		this.isCloseOnJobDone = builder.isCloseOnJobDone();
		this.consoleProgress = consoleProgress;
	}


	/**
	 * On the event dispatch thread, installs a progress provider that reports to the
	 * console and schedules the job, waiting until that has been done.
	 *
	 * @param job the job to schedule
	 */
	public void invokeAndWait(final Job job) {
		deleteJob = job;

		ConsoleStarter ps = new ConsoleStarter(new Runnable() {
			@Override
			public void run() {

				// The listener is added before schedule, so a job that finishes quickly cannot
				// finish before it is registered.
				job.addJobChangeListener(new JobChangeAdapter() {
					@Override
					public void done(IJobChangeEvent event) {
						if (isCloseOnJobDone) {
							close(event.getResult());
						}
					}
				});

				// This replaces the provider for the whole job manager, so jobs scheduled
				// afterwards also report to this console.
				Job.getJobManager().setProgressProvider(new ProgressProvider() {
					@Override
					public IProgressMonitor createMonitor(final Job job){
						return new ConsoleProgressMonitor(consoleProgress);
					}
				});
				// Schedule the job
				job.schedule();
			}
		});

		try {
			// Blocks the caller only until the job is scheduled, not until it finishes; failures
			// are printed and not rethrown.
			EventQueue.invokeAndWait(ps);
		} catch (InvocationTargetException | InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void close(IStatus result) {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				deleteJob = null;
				// An exception is logged at SEVERE with its stack trace, and a non-blank message
				// is logged at FINE.
				if (result.getException() != null) {
					log.log(Level.SEVERE, result.getException().getMessage(), result.getException());
				}
				if (StringUtils.isNotBlank(result.getMessage())) {
					log.log(Level.FINE, result.getMessage());
				}
			}
		});
	}

	/**
	 * Only delegates to the wrapped runnable.
	 */
	private class ConsoleStarter implements Runnable {

		private final Runnable m_run;

		public ConsoleStarter(final Runnable run) {
			m_run = run;
		}

		@Override
		public void run() {
			m_run.run();
		}
	}

}
