/*
 * Static helpers that adapt progress monitors: one turns cancellation into a predicate, and one
 * shared monitor counts thread interruption as cancellation.
 */
package com.talnoro.progressmonitor;

import com.google.common.base.Predicate;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public class ProgressMonitors {

    private ProgressMonitors() {
    }

    /**
     * Checked on every call; isInterrupted leaves the thread's flag set. The one instance is
     * shared by everyone, so setCanceled on it affects all users.
     */
    private static final IProgressMonitor INTERRUPTED = new NullProgressMonitor() {
        @Override
        public boolean isCanceled() {
            if (super.isCanceled() == true || Thread.currentThread().isInterrupted() == true) {
                return true;
            }

            return false;
        }
    };

    public static Predicate<Void> isCanceledPredicate(final IProgressMonitor monitor) {
        // Reads isCanceled afresh on each apply, so the predicate follows later cancellation.
        return new Predicate<Void>() {
            @Override
            public boolean apply(Void t) {
                return monitor.isCanceled();
            }
        };
    }

    public static IProgressMonitor isInterrupted() {
        return INTERRUPTED;
    }

}
