/*
 * A single-permit lock holding its owner thread in an AtomicReference; acquire blocks on the
 * reference's monitor until a compare-and-set succeeds.
 */
package com.talnoro.utils.concurrent;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 
 * A single-permit lock that records the thread currently holding it
 *
 */
public class ReentrantSemaphore {

	private final AtomicReference<Thread> lock = new AtomicReference<>();

	public void acquire() throws InterruptedException {
		if (!tryAcquire()) {
			synchronized (lock) {
				// Retrying inside the monitor means a release between a failed attempt and wait is
				// not lost, since release notifies under the same monitor.
				while (!tryAcquire()) {
					lock.wait();
				}
			}
		}

	}


	public boolean tryAcquire() {
		return lock.compareAndSet(null, Thread.currentThread());
	}

	public void release() {
		lock.set(null);
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	public boolean isOwned() {
		if (lock.get() == Thread.currentThread()) {
			return true;
		}
		return false;
	}
}
