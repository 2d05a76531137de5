/*
 * Defines acquire/release of a floating licence, plus a wrapper that delays each release.
 */
package com.talnoro.licence;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public interface FloatingLicence {
	
	/**
	 * Try to acquire the licence. If it is already held then it should be immediately available.
	 * @return true if the licence is available all release calls should have a matching tryAcquire invocation.
	 * @throws LicenceUnavailableException if the licence cannot be obtained
	 */
	boolean tryAcquire() throws LicenceUnavailableException;
	
	/**
	 * Release the licence. Should not be called unless a prior tryAcquire call has been made that
	 * returned the licence.
	 */
	void release();

	/**
	 * Called when a Workspace is closed.
	 * <p>
	 * Default no-op as this isn't a relevant notification for most floating licences.
	 */
	default void onWorkspaceClosed() {
		// override if relevant
	}
	
	/**
	 * Wraps this licence so that release only schedules the delegate's release. A tryAcquire that
	 * arrives before it runs cancels it and reuses the held licence.
	 */
	default FloatingLicence delayRelease(ScheduledExecutorService scheduled, long time, TimeUnit unit) {
		FloatingLicence delegate = this;
		return new FloatingLicence() {
			
			private ScheduledFuture<?> delay;

			@Override
			public synchronized boolean tryAcquire() {
				// A successful cancel means the delegate still holds the licence, so true is
				// returned without asking it again; if the release already ran or started, the
				// delegate is asked afresh.
				if(delay != null && delay.cancel(false)) {
					delay = null;
					return true;
				} else {
					return delegate.tryAcquire();
				}
			}
			
			@Override
			public synchronized void release() {
				// Each call overwrites delay, so only the latest scheduled release can be
				// cancelled by tryAcquire or onWorkspaceClosed.
				delay = scheduled.schedule(delegate::release, time, unit);
			}
			
			@Override
			public synchronized void onWorkspaceClosed() {
				// Release immediately since the workspace isn't available to try and re-acquire
				if(delay != null && delay.cancel(false)) {
					delay = null;
					delegate.release();
				}
			}
		};
	}
}
