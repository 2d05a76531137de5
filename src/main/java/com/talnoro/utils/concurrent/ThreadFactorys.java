package com.talnoro.utils.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factories that name their threads.
 */
public final class ThreadFactorys {

	private ThreadFactorys() {
	}

	/**
	 * @return a factory of daemon threads named name-1, name-2, ...
	 */
	public static ThreadFactory newDaemonThreadFactory(String name) {
		return newFactory(name + "-", true); //$NON-NLS-1$
	}

	/**
	 * @return a factory of (non-daemon) threads named prefix1, prefix2, ...
	 */
	public static ThreadFactory newPrefixNamedThreadFactory(String prefix) {
		return newFactory(prefix, false);
	}

	private static ThreadFactory newFactory(final String prefix, final boolean daemon) {
		final AtomicInteger count = new AtomicInteger();
		return new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, prefix + count.incrementAndGet());
				thread.setDaemon(daemon);
				return thread;
			}
		};
	}
}
