package com.talnoro.utils.concurrent;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * An {@link ArrayBlockingQueue} whose offer blocks when the work queue is full, so that an executor using it
 * waits for space instead of rejecting the task.
 *
 */
final class BlockingOfferArrayBlockingQueue<R> extends ArrayBlockingQueue<R> {
	private static final long serialVersionUID = 1L;

	BlockingOfferArrayBlockingQueue(int queueCapacity) {
		super(queueCapacity);
	}

	@Override
	public boolean offer(final R runnable) {
		boolean wasInterrupted = false;
		while (true) {
			try {
				put(runnable); // might throw an InterruptedException
				if (wasInterrupted) {
					Thread.currentThread().interrupt(); // pass down that we were interrupted
				}
				return true; // just need true to indicate it was "added" to the queue
			} catch (InterruptedException e) {
				// ignore, try again
				wasInterrupted = true;
			}
		}
	}
}
