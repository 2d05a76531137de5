package com.talnoro.utils.concurrent;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * JDK ThreadPoolExecutor Factory methods whose work queues block until a task can be submitted, instead of rejecting it.
 *
 */
public class BlockingThreadPoolExecutorFactory {
	private BlockingThreadPoolExecutorFactory() {
	}

	/**
	 * Creates a {@link ThreadPoolExecutor} which uses a {@link BlockingOfferArrayBlockingQueue} as the Work Queue
	 */
	public static ThreadPoolExecutor newArrayBlockingThreadPool(int maxThreads, int timeToLiveSeconds, String threadPrefix) {
		return new ThreadPoolExecutor(maxThreads,
	                                      maxThreads,
	                                      timeToLiveSeconds, TimeUnit.SECONDS,
	                                      new BlockingOfferArrayBlockingQueue<>(maxThreads * 2), // Work queue will fill up if too many tasks get submitted.
	                                      ThreadFactorys.newPrefixNamedThreadFactory(threadPrefix));
	}

	/**
	 * Creates a {@link ThreadPoolExecutor} which uses a {@link BlockingOfferLinkedBlockingQueue} as the Work Queue
	 */
	public static ThreadPoolExecutor newLinkedBlockingThreadPool(int threads, int queueSize, String threadPrefix) {
		return new ThreadPoolExecutor(threads, threads,
	                                      0L, TimeUnit.MILLISECONDS,
	                                      new BlockingOfferLinkedBlockingQueue<>(queueSize), // Work queue will fill up if too many tasks get submitted.
	                                      ThreadFactorys.newPrefixNamedThreadFactory(threadPrefix));
	}
}
