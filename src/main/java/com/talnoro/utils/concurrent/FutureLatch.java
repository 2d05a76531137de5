package com.talnoro.utils.concurrent;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A FutureLatch is a CountDownLatch that is set to 1 that can be used to wait
 * for an event.
 * <p>
 * The main difference between this and a countdown latch is that the
 * FutureLatch can retain the event until asked to wait for it.
 * <p>
 * It is thread safe, although it is unable to reset.
 * <p>
 * It also relies on all the events being equals otherwise it may never be
 * found.
 */
public class FutureLatch<T> {
	private final Set<T> events = new HashSet<>();
	private final CountDownLatch latch = new CountDownLatch(1);
	private T expected;
	
	/** 
	 * Waits for the event to occur.
	 * @param latchId
	 * 				the event to wait for
	 * @param timeout
	 * 				the timeout to use when waiting
	 * @param units
	 * 				the time units of the {@code timeout} argument
	 * @throws InterruptedException
	 * 				if interrupted
	 * @return true if the event has occurred, false if the specified
	 * 				waiting time has passed.
	 *  
	 * @see CountDownLatch
	 */
	public boolean waitFor(
			final T latchId,
			final long timeout, final TimeUnit units) throws InterruptedException {
		synchronized (events) {
			if (events.contains(latchId)) {
				return true;
			}
			
			expected = latchId;
		}
		
		return latch.await(timeout, units);	
	}
		
	/**
	 * Call to indicate that the event has occurred.
	 */
	public void event(T latchId) {
		synchronized (events) {
			if (expected != null && latchId.equals(expected)) {
				latch.countDown();
			} else {
				events.add(latchId);
			}
		}
	}
}
