package com.talnoro.progressmonitor.console;

/**
 * A Console Progress Monitor Builder is used to define its more permanent attributes.
 * For example, a title and whether the job is closed when it is done.
 *
 */
public final class ConsoleProgressMonitorBuilder {

	private final ConsoleProgress consoleProgress;
	private final boolean closeOnJobDone = true;
	private final String progressTitle;

	/**
	 * Create a builder that reports progress to the console.
	 * @param info supplies the title of the job.
	 */
	public ConsoleProgressMonitorBuilder(ConsoleJobInfo info) {
		this(new ConsoleProgressImpl(), info.getTitle());
	}

	/**
	 * Create a builder that reports progress to the given console progress.
	 * @param panel The console progress to report to. Never <code>null</code>.
	 * @param progressTitle the overall title, which relates to the job name typically e.g. 'job is running'
	 */
	public ConsoleProgressMonitorBuilder(ConsoleProgress panel, String progressTitle) {
		this.consoleProgress = panel;
		this.progressTitle = progressTitle;
	}

	public ConsoleProgressMonitorJob build() {
		return new ConsoleProgressMonitorJob(this, consoleProgress);
	}


	String getTitle() {
		return progressTitle;
	}

	boolean isCloseOnJobDone() {
		return closeOnJobDone;
	}

}
