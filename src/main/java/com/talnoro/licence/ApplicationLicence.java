/*
 * Runs the licence check once in the background and hands the outcome to callers. Creating the
 * singleton submits the check, and check() blocks on that future. A success is kept for later
 * calls. A failure clears the future, so the next call starts a new attempt. The check tries PVU
 * licensing, then an authorised-user feature, then a floating feature.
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

/**
 * Checks that the application has a valid licence.
 */
public final class ApplicationLicence {

	/**
	 * Building the instance at class load starts the check before anyone calls check().
	 */
	private static final ApplicationLicence INSTANCE = new ApplicationLicence();
	
	private Future<Boolean> result;
	
	/**
	 * Use the static check methods
	 */
	ApplicationLicence() {
		this.result = getResult();
	}
	
	/**
	 * Check the licence. In the event that the licence is not available then give
	 * an alternative message instead of the usual message used.
	 * @return whether the licence check has passed, and an error message if it has not
	 */
	public static PairValue<Boolean, String> check() {
		return INSTANCE.checkLicence();
	}
	
	/**
	 * Utility variation of {@link #check()} that pops up an error message if the check has failed and
	 * returns the overall result of the check.
	 * @param parent
	 *            the parent window to position an error dialog if the check fails.
	 * @return true if the licence check has passed
	 */
	public static boolean check(Window parent) {

		PairValue<Boolean, String> answer = check();
		if (answer.getSecond() != null) {
			GeneralGUIUtils.showErrorWithTitle(answer.getSecond(), GHMessages.GHTesterLicence_licenseError, parent);
		}

		return answer.getFirst();
	}
	
	private static Future<Boolean> getResult() {
		// The pool is shut down right after the submit, so its thread ends once this single task
		// finishes.
		ExecutorService s = Executors.newCachedThreadPool();
		Future<Boolean> result = s.submit(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				Product p = Product.getProduct();
				
				// PVU licensing counts only outside a container. An authorised-user feature, when
				// present, is the only route tried, so a floating feature is used only when no
				// authorised-user feature exists.
				if(p.isPvuLicenced()) {
					// PVU licensing is not valid inside a container
					if(!ContainerUtils.inContainer()) {
						return true;
					}
				} else {
					Feature authUser = p.getAuthUserFeature();
					if(authUser != null) {
						if (isAuthUserLicenseAvailable(authUser, p)) {
							return true;
						}
					} else {
						Feature floating = p.getFloatingFeature();
						if(floating != null) {
							return FloatingLicenceProvider.getFloatingLicenceProvider().tryAcquire(floating);
						}
					}
				}
				
				return false;
			}
		});
		s.shutdown();

		return result;
	}

	private static boolean isAuthUserLicenseAvailable(Feature authUser, Product p) {
		// Logging setup is done only for this product, and a reflective failure is logged without
		// stopping the licence request.
		if (p == Product.RATIONAL_INTEGRATION_TESTER) {
			try {
				// Need to call an RCL method to ensure logging is set up
				// .. load the class reflectively so that we don't have a direct dependency on RCL bundles
				Class<?> cls = Class.forName("com.talnoro.licence.RCLLogInitializerImpl", true, RCLLogInitializer.class.getClassLoader()); //$NON-NLS-1$
				Object li = cls.newInstance();
				if (li instanceof RCLLogInitializer) {
					((RCLLogInitializer) li).initialize();
				}
			} catch (ReflectiveOperationException e) {
				LoggerFactory.getLogger(ApplicationLicence.class.getName()).log(
						Level.WARNING, e, "Failed to initialize RCL logging due to exception: " + e); //$NON-NLS-1$
			}
		}

		try {
			// Any Throwable from the request, including errors, is logged and treated as no
			// licence.
			return LicenseCheck.requestLicense(Activator.getDefault(), authUser.id, authUser.version);
		} catch (Throwable e) {
			LoggerFactory.getLogger(ApplicationLicence.class.getName()).log(Level.WARNING, e, "License check failed due to exception: " + e);  //$NON-NLS-1$
			return false;
		}
	}

	/**
	 * Synchronized so concurrent callers share one pending check rather than each starting their
	 * own.
	 */
	private synchronized PairValue<Boolean, String> checkLicence() {
		if(this.result == null) {
			this.result = getResult();
		}
		
		try {
			// Blocks until the background check ends; a true outcome keeps the future, so later
			// calls return at once.
			Boolean outcome = result.get();
			
			if(outcome) {
				return PairValue.of(outcome,  (String) null);
			} else {
				// A false outcome drops the future, so the next call submits a fresh check.
				this.result = null;
			}
		} catch (InterruptedException e) {
			// Restores the interrupt flag; the future is kept, and this call falls through to the
			// generic failure message.
			Thread.currentThread().interrupt();
		} catch (ExecutionException e) {
			this.result = null;

			// Attempt to use an appropriate message if our exception describes a licensing error
			Throwable cause = e.getCause();
			// A licence-unavailable cause with a non-empty message is returned as the user message
			// and logged only at trace level.
			if(cause instanceof LicenceUnavailableException) {
				String message = cause.getMessage();
				if(message != null && message.length() > 0) {
					LoggerFactory.getLogger(ApplicationLicence.class.getName()).log(Level.TRACE, e, "Failed to get licence");
					return PairValue.of(false, message);
				}
			}
			
			LoggerFactory.getLogger(ApplicationLicence.class.getName()).log(Level.WARNING, e, "Failed to get licence");  
		}

		// Container runs get a separate message from desktop runs.
		if (ContainerUtils.isDockerRunTests()) {
			return PairValue.of(false, GHMessages.GHTesterLicence_unableToObtainLicenseDocker);
		} else {
			return PairValue.of(false, GHMessages.GHTesterLicence_unableToObtain);
		}
	}
}
