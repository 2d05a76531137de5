package com.talnoro.progressmonitor.console;

/**
 * The title under which a job's progress is reported on the console.
 */
public class ConsoleJobInfo {

	private final String title;

	public ConsoleJobInfo(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
