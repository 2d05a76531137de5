/*
 * A bounded linked queue whose offer waits for space through put instead of returning false, so a
 * ThreadPoolExecutor using it blocks submitters.
 */
package com.talnoro.utils.concurrent;

import java.util.concurrent.LinkedBlockingQueue;

final class BlockingOfferLinkedBlockingQueue<R> extends LinkedBlockingQueue<R> {
	BlockingOfferLinkedBlockingQueue(int queueCapacity) {
		super(queueCapacity);
	}

	@Override
	public boolean offer(final R runnable) {
		boolean wasInterrupted = false;
		while (true) {
			try {
				put(runnable);
				if (wasInterrupted) {
					// Restores the interrupt status cleared by the retried put.
					Thread.currentThread().interrupt();
				}
				return true;
			} catch (@SuppressWarnings("unused") InterruptedException e) {
				// retry
				wasInterrupted = true;
			}
		}
	}
}
