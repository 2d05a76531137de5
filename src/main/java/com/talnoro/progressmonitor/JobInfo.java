package com.talnoro.progressmonitor;

import javax.swing.Icon;

/**
 * The title, description and icon that a progress dialog shows for a job.
 */
public class JobInfo {

	private final String title;
	private final String description;
	private final Icon icon;

	/**
	 * @param title the dialog's title
	 * @param description the text shown above the progress bar
	 * @param icon the icon shown beside the description, or null
	 */
	public JobInfo(String title, String description, Icon icon) {
		this.title = title;
		this.description = description;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public Icon getIcon() {
		return icon;
	}
}
