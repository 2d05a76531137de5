/*
 * Decides whether a licence is held by running one check on a background thread and letting
 * callers wait on its future. The check picks a route from the product that SWTagsReader reads: a
 * non-full version passes, a PVU-licenced product passes outside a container, an auth-user product
 * asks a class loaded by name, and a product with a flex ID asks a FlexLicenceProvider. The shared
 * instance starts its check when first created. checkLicence keeps a passing result and drops a
 * failing one so the next call checks again, and acquireNewLicense forces that new check after
 * trying to check out a licence.
 */
package com.talnoro.licence;

import com.talnoro.common.Activator;
import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.PairValue;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.eclipse.core.runtime.Plugin;

public final class GHTesterLicence {
	public static final String RTVS_RPTS_FLEX_VERSION = "8.5";

	/**
	 * Pending or finished check; null means the next checkLicence call starts a new one.
	 */
	private Future<Boolean> result = getResult();

	private static final String PRODUCT_VERSION_3 = "9.1.1";
	
	/**
	 * Starts the check on a pool thread and returns its future at once, so the caller never blocks
	 * here.
	 */
	private static Future<Boolean> getResult() {
		ExecutorService executor =  Executors.newCachedThreadPool();
		Future<Boolean> result = executor.submit(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				if (!ApplicationFeatures.isFullVersion()) {
					return Boolean.TRUE;
				}
								
				try {
					SWTagsReader.Product p = SWTagsReader.getProduct();
					if (p == null) {
						LoggerFactory.getLogger(GHTesterLicence.class.getName()).log(Level.WARNING, MessageFormat.format("Failed to read {0}", "swidtag/"));
					} else {
						// A PVU-licenced product passes only outside a container; inside one it
						// falls through to FALSE.
						if (p.isPvuLicenced()) {
							if (!ContainerUtils.inContainer()) {
								return Boolean.TRUE;
							}
						} else if (p.isAuthUserLicenced()) {
							if (isLicenseAvailable()) {
								return Boolean.TRUE;
							}	
						}  else if (p.getFlexId() != null) {
							// The provider's answer is returned directly; if the provider class
							// cannot be loaded, the exception is caught below and the result is
							// FALSE.
							return getFlexLicenceProvider().acquire(p.getFlexId());
						}
					}
				} catch (Exception e) {
					LoggerFactory.getLogger(GHTesterLicence.class.getName()).log(Level.WARNING, e, MessageFormat.format("Failed to read {0}", "swidtag/"));
				}
				
				return Boolean.FALSE;
			}
		});
		// shutdown lets the pool's thread end once the submitted task, which still runs to
		// completion, is done.
		executor.shutdown();
		return result;
	}

    private static class LazyHolder {
        /**
         * Created on the first getInstance call, which is also when the first check starts.
         */
        static GHTesterLicence INSTANCE = new GHTesterLicence();
    }
	
	GHTesterLicence() {
	}
	
	public static GHTesterLicence getInstance() {
	    return LazyHolder.INSTANCE;
	}	

    /**
     * Calls the static requestLicense method of a class looked up by name; a missing class or
     * method is caught and gives false.
     */
    static boolean isLicenseAvailable() {
    	try {
    		Class<?> licenseCheckClass = Class.forName("com.talnoro.licence.LicenseCheck", true,  GHTesterLicence.class.getClassLoader());
			Method m = licenseCheckClass.getMethod("requestLicense", Plugin.class, String.class, String.class);
    		Object o = m.invoke(null, Activator.getDefault(), "com.ibm.rational.rit.workbench", PRODUCT_VERSION_3);
    		// A null or non-Boolean return counts as no licence.
    		if (!(o instanceof Boolean)) {
    			return false;
    		}
    		return ((Boolean)o).booleanValue();
    	
		 } catch (Exception e) {
			Throwable cause = e;
			// Unwrapped so the log shows the exception thrown inside the invoked method rather
			// than the reflection wrapper.
			if (e instanceof InvocationTargetException) {
				cause = e.getCause();
			}			
			LoggerFactory.getLogger(GHTesterLicence.class.getName()).log(Level.WARNING, cause, "License check failed due to exception: " + cause);
	     }
		 return false;
    }
	
    /**
     * Wait for the pending licence check to complete.  Reset it if this check fails.
     * 
     * Once a successful licence check has been performed, there is no point 
     * checking it again.  If there is no licence set though, perform a fresh check.
     * 
     * @return whether a licence is held, and an error message if not
     */
    public synchronized PairValue<Boolean, String> checkLicence( ) {
    	if (result == null) {
    		result = getResult();
    	}
    	
    	try {
    		// Blocks until the check ends; a future that is already complete returns at once, so a
    		// kept TRUE costs nothing on later calls.
    		final Boolean outcome = result.get();
    		if (outcome.booleanValue()) {
    			return PairValue.of(outcome, null);
    		}
    		result = null;
    	} catch (InterruptedException e) {
    		// Restores the interrupt flag and keeps the pending future, so the next call waits on
    		// the same check.
    		Thread.currentThread().interrupt();
    	} catch (ExecutionException e){
    		result = null;
    		LoggerFactory.getLogger(GHTesterLicence.class.getName()).log(Level.WARNING, e, null);
    	}
    	// A different failure message is used when tests run in a container.
    	if ( ContainerUtils.isDockerRunTests()) {
    		return PairValue.of(false, GHMessages.GHTesterLicence_unableToObtainLicenseDocker);
    	}
    	return PairValue.of(false, GHMessages.GHTesterLicence_unableToObtain);
    }
    
    /**
     * Falls back to a fixed price model string when no product can be read.
     */
    public static String getPriceModel() {
    	SWTagsReader.Product p = SWTagsReader.getProduct();
    	if (p == null) {
    		return "rit_se+free";
    	}
    	return p.getPriceModel();
    }

    /**
     * Instantiates the class by name through its no-arg constructor; an object of another type
     * gives NONE, while a missing class throws to the caller.
     */
    public static FlexLicenceProvider getFlexLicenceProvider() throws ReflectiveOperationException {
    	final Class<?> cls = Class.forName("com.talnoro.licence.LicenseProvider", true, ProductBasedEntitlementCheck.class.getClassLoader());
    	Object lp = cls.newInstance();
    	if (lp instanceof FlexLicenceProvider) {
    		return (FlexLicenceProvider)lp;
    	}
    	return FlexLicenceProvider.NONE;
    }

    /**
     * Attempt to check out a new licence, then check the licence again and report any error.
     * @return whether a licence is held
     */
    public boolean acquireNewLicense(Component parent) {
    	try {
    		Class<?> licenseCheckClass = Class.forName("com.talnoro.licence.LicenseCheck", true,  GHTesterLicence.class.getClassLoader());
			Method m = licenseCheckClass.getMethod("acquireNewLicense", Plugin.class, String.class, Component.class);
    		// A static method, so the receiver is null; its return value is ignored and the
    		// outcome comes from the check below.
    		m.invoke(null, Activator.getDefault(), "com.ibm.rational.rit.workbench", parent);
     	} catch (Exception e) {
     		Throwable cause = e;
			if (e instanceof InvocationTargetException) {
				cause = e.getCause();
			}			
			LoggerFactory.getLogger(GHTesterLicence.class.getName()).log(Level.WARNING, cause, null);
 		}
    	// Drops any kept result so checkLicence starts a new check instead of reusing an earlier
    	// outcome.
    	result = null;
    	final PairValue<Boolean, String> answer = checkLicence();
    	if (answer.getSecond() != null) {
    		// A non-null message means failure, so it is shown in a dialog over the parent.
    		GeneralGUIUtils.showErrorWithTitle(answer.getSecond(), GHMessages.GHTesterLicence_licenseError, parent );
    	}
    	return answer.getFirst().booleanValue();
    }
}
