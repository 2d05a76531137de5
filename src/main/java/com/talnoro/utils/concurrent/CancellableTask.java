/*
 * A Runnable carrying the id that CancellableExecutor matches when cancelling.
 */
package com.talnoro.utils.concurrent;

public abstract class CancellableTask implements Runnable {

	private String taskId;

	public CancellableTask(String taskId) {
		this.taskId = taskId;
	}

	@Override
	public abstract void run();

	public abstract void cancel();

	public String getTaskId() {
		return taskId;
	}
}
