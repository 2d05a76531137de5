/*
 * Runs each socket's processing on a shared thread pool and blocks the caller until the subclass
 * reports that the worker has started. The pool has no upper bound, and its idle threads end after
 * 5 seconds.
 */
package com.talnoro.tcpserver;

import com.talnoro.utils.concurrent.ThreadFactorys;

import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TCPWorker {

	/**
	 * The SynchronousQueue holds no tasks, so each task goes straight to an idle thread or to a
	 * newly created one.
	 */
	private static Executor workers = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 5L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
									   ThreadFactorys.newPrefixNamedThreadFactory("TCPWorker-"));//$NON-NLS-1$

	private final CountDownLatch started = new CountDownLatch(1);

	public TCPWorker() {
	}
	
	public void execute(final Socket socket, final TCPSocketCache cache, final long timeout) {
		workers.execute(new Runnable() {
			@Override
			public void run() {
				TCPWorker.this.processSocket(socket, cache, timeout);
			}
		});
		
		try {
			// processSocket must call workerStarted, or execute blocks until interrupted. The
			// latch counts down once, so later calls on the same instance do not wait.
			started.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
	
	protected void workerStarted() {
		started.countDown();
	}
	
	protected abstract void processSocket(Socket socket, TCPSocketCache cache, long timeout);
}
