package com.talnoro.swing;

import com.talnoro.utils.concurrent.ThreadFactorys;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

/**
 * A class which you can get an executor from which you can throttle runnables, i.e. you can make sure there is only one
 * task that's scheduled at any one point in time. This is quite useful for queuing up tasks on the Swing thread where
 * their intent (rendering components) may be invalid by the time they get to executing for another example, limiting
 * background work so that it doesn't execute multiple times simultaneously 
 *
 */
public class ThrottledExecutor {
	private static final ExecutorService EXECUTOR_SERVICE = Executors.newCachedThreadPool(ThreadFactorys.newDaemonThreadFactory(ThrottledExecutor.class.getName()));
	private final Executor executor;
	private Future<?> currentTask;
	
	private ThrottledExecutor(Executor executor) {
		this.executor = executor;
	}
	
	/**
	 * return ThrottledExecutor that "executes" onto the swing thread 
	 */
	public static ThrottledExecutor getSwingExecutor() {
		return new ThrottledExecutor(new Executor() {
			
			@Override
			public void execute(Runnable command) {
				SwingUtilities.invokeLater(command);
			}
		});
	}
	
	/**
	 * return ThrottledExecutor that "executes" onto a worker thread 
	 */
	public static ThrottledExecutor getWorkerExecutor() {
		return new ThrottledExecutor(ImmediateExecutor.INSTANCE);
	}
	
	/**
	 * Run the specified task but cancel others that were queued up before it.
	 */
	public void execute(Runnable task) {
		cancelCurrentTask();
		currentTask = EXECUTOR_SERVICE.submit(wrap(task));
	}
	
	public void cancelCurrentTask() {
		if (currentTask != null) {
			currentTask.cancel(true);
		}
	}
	
	private Runnable wrap(final Runnable task) {
		return new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
					executor.execute(task);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}};
	}
}
