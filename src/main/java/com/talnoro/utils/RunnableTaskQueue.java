/*
 * Treats each queued message as a Runnable and runs it through SubscribeQueue's message handling;
 * start needs no setup and stop no teardown.
 */
package com.talnoro.utils;

import com.talnoro.utils.throwable.SubscriberException;

public class RunnableTaskQueue extends SubscribeQueue {

	public RunnableTaskQueue(String queueName) {
		super(queueName);
	}
	
	@Override
	protected boolean start() throws SubscriberException {
		return true;
	}
	
	@Override
	protected void stop() {
	}
	
	@Override
	protected boolean doProcess(Object message) {
		// A failing task, or a non-Runnable message (ClassCastException), is printed, and true is
		// still returned.
		try {
			((Runnable)message).run();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public void addTask(Runnable task) {
		addMessage(task);
	}

}
