/*
 * Makes threads for the scheduled pinger, giving each a numbered name and a handler that prints
 * any uncaught exception with its stack trace.
 */
package com.talnoro.appfactory.rest;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class EMFRepoPingerThreadFactory implements ThreadFactory {

	/**
	 * Static, so numbering continues across every factory instance in the JVM; the first thread
	 * made is number 1.
	 */
	private static final AtomicLong threadId = new AtomicLong(0);

    private final Thread.UncaughtExceptionHandler handler;

    /**
     * Default Constructor
     */
    public EMFRepoPingerThreadFactory() {

        super();

        this.handler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                System.out.println(new StringBuilder().append("Un-caught exception from scheduled task thread: ") //$NON-NLS-1$
                        .append(t.getName()).toString());
                e.printStackTrace();
            }
        };
    }

    @Override
    public Thread newThread(Runnable task) {

        Thread thread = new Thread(task);

        // If a SecurityException is thrown, the thread is still returned, possibly unnamed and
        // without the handler.
        try {
            thread.setUncaughtExceptionHandler(this.handler);
            thread.setName(new StringBuilder().append("emf-repo-pinger-thread-").append(threadId.incrementAndGet()).toString()); //$NON-NLS-1$
        } catch (SecurityException ex) {
            // no problems, just move on
        }

        return thread;
    }
}
