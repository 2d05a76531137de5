/*
 * Decides whether the product is licensed, running the check on a background thread that starts as
 * soon as the class loads. The check follows the product's policy: PVU licensing succeeds outside
 * a container, an authorised-user feature is requested through LicenseCheck, and otherwise a
 * floating feature is acquired from FloatingLicenceProvider. checkLicence waits for that future
 * and keeps it only on success. On failure it drops the future so the next call starts a fresh
 * attempt, and returns false with an error message, which check(Window) shows in a dialog.
 */
package com.talnoro.licence;

import com.talnoro.common.Activator;
import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.PairValue;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;
import com.ibm.cic.licensing.common.LicenseCheck;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class Licence {

	private static Future<Boolean> getResult() {
		// A new pool is made for each attempt. The shutdown below lets its thread end after the
		// single task, and the returned future stays usable.
		ExecutorService s = Executors.newCachedThreadPool();
		Future<Boolean> result = s.submit(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				Product p = Product.getProduct();
				// Under PVU licensing, running inside a container falls through to FALSE.
				if (p.isPvuLicenced()) {
					if (!ContainerUtils.inContainer()) {
						// Licenced against the PVU policy
						return Boolean.TRUE;
					}
				} else {
					Feature authUser = p.getAuthUserFeature();
					if (authUser != null) {
						if (isLicenseAvailable(authUser)) {
							// Licenced against Authorised User policy
							return Boolean.TRUE;
						}
					} else {
						Feature floating = p.getFloatingFeature();
						if (floating != null) {
							FloatingLicenceProvider flp = FloatingLicenceProvider.getFloatingLicenceProvider();
							return Boolean.valueOf(flp.tryAcquire(floating));
						}
					}
				}
				return Boolean.FALSE;
			}
		});
		s.shutdown();
		return result;
	}
	
	/**
	 * Created eagerly, so the first check is already running before anyone calls check().
	 */
	private static final Licence INSTANCE = new Licence();

	private Future<Boolean> result;

	Licence() {
		result = getResult();
	}

	public static PairValue<Boolean, String> check() {
		return INSTANCE.checkLicence();
	}

	public static boolean check(Window parent) {
		PairValue<Boolean, String> answer = check();
		if (answer.getSecond() != null) {
			GeneralGUIUtils.showErrorWithTitle(answer.getSecond(), GHMessages.GHTesterLicence_licenseError, parent);
		}
		return answer.getFirst().booleanValue();
	}

	private static boolean isLicenseAvailable(Feature authUser) {
		try {
			Activator activator = Activator.getDefault();
			return LicenseCheck.requestLicense(activator, authUser.id, authUser.version);
		} catch (Throwable e) {
			LoggerFactory.getLogger(Licence.class.getName()).log(Level.WARNING, e, "License check failed due to exception: " + e);
			return false;
		}
	}

	/**
	 * Synchronized so that concurrent callers share one pending future and start at most one
	 * retry.
	 */
	private synchronized PairValue<Boolean, String> checkLicence() {
		if (result == null) {
			result = getResult();
		}
		try {
			// Blocks until the background check finishes.
			Boolean outcome = result.get();
			if (outcome.booleanValue()) {
				return PairValue.of(outcome, null);
			} else {
				result = null;
			}
		} catch (InterruptedException e) {
			// Shouldn't happen, but reset flag
			Thread.currentThread().interrupt();
		} catch (ExecutionException e) {
			result = null;
			Throwable cause = e.getCause();
			// A LicenceUnavailableException with a non-empty message hands that message straight
			// to the caller. Any other failure gets the generic message below.
			if (cause instanceof LicenceUnavailableException) {
				String message = cause.getMessage();
				if (message != null && message.length() > 0) {
					LoggerFactory.getLogger(Licence.class.getName()).log(Level.TRACE, e, "Failed to get licence");
					return PairValue.of(Boolean.FALSE, message);
				}
			}
			LoggerFactory.getLogger(Licence.class.getName()).log(Level.WARNING, e, "Failed to get licence");
		}
		// Reached after a FALSE outcome, an interrupt or an unexplained exception. The message
		// chosen depends on whether tests are running in Docker.
		if (ContainerUtils.isDockerRunTests()) {
			return PairValue.of(Boolean.FALSE, GHMessages.GHTesterLicence_unableToObtainLicenseDocker);
		} else {
			return PairValue.of(Boolean.FALSE, GHMessages.GHTesterLicence_unableToObtain);
		}
	}
}
