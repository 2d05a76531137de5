package com.talnoro.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

/**
 * Utilities for dealing with the gogo shell.
 *
 */
public class GogoUtils {

    /**
     * Stops the gogo shell
     *
     * @param waitToHalt
     *            the amount of time to wait before halting, if negative a
     *            default of 100 will be used
     *
     * @return the root standard err stream, or null if none was found
     */
    public static PrintStream stopGogoPartial(final long waitToHalt) {
        final PrintStream toReturn = getRootErr();
        stopGogo(toReturn, waitToHalt);
        return toReturn;
    }

    /**
     * Halts the gogo shell and replaces stderr with either the value returned
     * from {@link #getRootErr() } or the default
     *
     * @param waitToHalt
     * @see #stopGogoPartial(long).
     */
    public static synchronized void stopGogo(final long waitToHalt) {
        PrintStream err = stopGogoPartial(waitToHalt);

        if (err == null) {
            err = System.err;
        }

        System.setErr(err);
    }

    private static void waitForGogo(final long waitToHalt) {
        final Thread currentThread = Thread.currentThread();
        final ThreadGroup tg = GeneralUtils.getRoot(currentThread.getThreadGroup(), t -> t.getParent());
        final Thread[] threads = new Thread[tg.activeCount() + 10];
        final int threadCount = tg.enumerate(threads);
        Thread gogoThread = null;
        for (int i = 0; i < threadCount; ++i) {
            if ("Gogo shell".equals(threads[i].getName())) {
                gogoThread = threads[i];
                break;
            }
        }
        if (gogoThread != null) {
            try {
                gogoThread.join(waitToHalt);
            } catch (final InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static PrintStream getRootErr() {
        PrintStream rootErr = null;
        try {
            final Method m = System.err.getClass().getMethod("getRoot");
            final Object o = m.invoke(System.err);

            if (o instanceof PrintStream) {
                rootErr = (PrintStream) o;
            }

        } catch (final NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
        }
        return rootErr;
    }

    private static void stopGogo(final PrintStream rootErr, final long waitToHalt) {
        final Bundle b = Platform.getBundle("org.apache.felix.gogo.shell");
        final Bundle b2 = Platform.getBundle("org.apache.felix.gogo.runtime");
        final String osgiConsole = System.getProperty("osgi.console");

        if (osgiConsole == null && b != null && b2 != null) {
            if (rootErr != null) {
                System.setErr(none());
            }

            boolean interrupted = false;
            try {
                final long wait = waitToHalt < 0 ? 100 : waitToHalt;
                waitForGogo(wait);

                // remember whether the thread was interrupted before stopping the bundles
                interrupted = Thread.currentThread().isInterrupted();
                b.stop();
                b2.stop();
            } catch (final BundleException e) {
                return;
            } finally {
                if (!interrupted && Thread.currentThread().isInterrupted()) {
                    // clear an interrupt raised while stopping the bundles
                    Thread.interrupted();
                }
            }
        }
    }

    private static PrintStream none() {
        return new PrintStream(new OutputStream() {

            @Override
            public void write(final int b) throws IOException {
                // do nothing
            }
        });
    }

}
