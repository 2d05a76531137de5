/*
 * Runs queued tasks one at a time on its own thread, started by the constructor. cancel removes a
 * still-queued task with a matching id, or else calls cancel on the running one. Queue access and
 * the wait for work share LOCK.
 */
package com.talnoro.utils.concurrent;

import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public class CancellableExecutor implements Runnable {

	private ArrayBlockingQueue<CancellableTask> queue;
	private Thread executionThread;
	private volatile boolean shutdown = false;
	private volatile CancellableTask currentTask;

	private final Object LOCK = new Object();;
	public CancellableExecutor(String name, int maxTasks) {
		this.queue = new ArrayBlockingQueue<>(maxTasks);
		this.executionThread = new Thread(this, name);
		executionThread.start();
	}

	public void cancel(String taskId) {
		if (taskId != null) {
			synchronized(LOCK) {
				Iterator<CancellableTask> iter = queue.iterator();
				while(iter.hasNext()) {
					CancellableTask cTask = iter.next();
					if (taskId.equals(cTask.getTaskId())) {
						// still queued, so dropping it is enough
						iter.remove();
						return;
					}
				}
				CancellableTask task = currentTask;
				if (task != null && taskId.equals(task.getTaskId())) {
					task.cancel();
				}
			}
		}
	}

	public void execute(CancellableTask task) {
		synchronized(LOCK) {
			// add throws IllegalStateException once maxTasks tasks are waiting.
			queue.add(task);
			LOCK.notifyAll();
		}
	}

	public void shutdown() {
		shutdown  = true;
	}

	@Override
	public void run() {
		// After shutdown, the current task finishes, and tasks still queued are never run.
		while(!shutdown) {
			try {
				synchronized(LOCK) {
					currentTask = this.queue.poll();
					if (currentTask == null) {
						// The one-second timeout lets the loop recheck the shutdown flag when no
						// task arrives.
						LOCK.wait(TimeUnit.SECONDS.toMillis(1));
					}
				}
				if (currentTask != null) {
					try {
						currentTask.run();
					} catch(Throwable t) {
						t.printStackTrace();
					} finally {
						currentTask = null;
					}
				}
			} catch(InterruptedException e) {

			}
		}
	}

}
