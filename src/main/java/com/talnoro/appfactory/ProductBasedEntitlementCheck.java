/*
 * Grants or denies application launches according to the installed products. For agent installs,
 * it meters launches against one shared license per application type. forProducts picks the
 * strategy. An instance maps each entitled PID to its type so that onStop releases the right
 * license. Each LicenseForApplicationType keeps its license while any application of its type is
 * alive, counting them. It returns the license to the provider only after a five-minute delay with
 * no live applications, so a relaunch within that window reuses the held license.
 */
package com.talnoro.appfactory;

import com.talnoro.appfactory.swtag.SWTagsReader;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.Logger;
import com.ibm.greenhat.logging.LoggerFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ProductBasedEntitlementCheck implements EntitlementCheck {

	public interface LicenseProvider {
		boolean acquire(String featureID);
		/**
		 * Release feature license
		 * @param featureID feature to be released
		 * @return TRUE if release is successful
		 */
		boolean release(String featureID);
	}

	/**
	 * Create an agent entitlement interface for a set of products
	 * @param products to get entitlements for
	 * @return handler for product interfaces
	 */
	public static EntitlementCheck forProducts(List<SWTagsReader.Product> products) {
		// Server products are checked first, so a list holding both a server constant and an agent
		// constant gets NONE.
		if (products.contains(SWTagsReader.Product.RATIONAL_PERFORMANCE_TEST_SERVER) || products.contains(SWTagsReader.Product.RATIONAL_TEST_VIRTUALIZATION_SERVER)) {
			return EntitlementCheck.NONE;
		} else if (products.contains(SWTagsReader.Product.RATIONAL_PERFORMANCE_TEST_AGENT) || products.contains(SWTagsReader.Product.RATIONAL_TEST_VIRTUALIZATION_AGENT)) {
			try {
				// The provider class is loaded by name and instantiated reflectively. Any of these
				// outcomes ends in INVALID, which blocks every launch: a missing class, a failed
				// construction, or an object that does not implement LicenseProvider.
				Class<?> c = Class.forName("com.talnoro.appfactory.RCLLicenseProvider", true, ProductBasedEntitlementCheck.class.getClassLoader());
				Object lp = c.newInstance();
				if (lp instanceof ProductBasedEntitlementCheck.LicenseProvider) {
					return new ProductBasedEntitlementCheck((ProductBasedEntitlementCheck.LicenseProvider) lp);
				}
			} catch (Exception e) {
				logger.log(Level.ERROR, "An error occurred performing entitlement check: " + e);
			}
			return EntitlementCheck.INVALID;
		} else {
			// A list with no recognised product, including an empty list, runs unrestricted.
			return EntitlementCheck.NONE;
		}
	}

	/** Map of applicaiton type to license feature category */
	private final Map<String, LicenseForApplicationType> appTypes = new HashMap<String, LicenseForApplicationType>();

	/** Map of PID to applicaiton type */
	private final Map<Integer, String> processes = new HashMap<Integer, String>();
	private static final Logger logger = LoggerFactory.getLogger(ProductBasedEntitlementCheck.class.getName());

	private final ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(0);

	ProductBasedEntitlementCheck(LicenseProvider lProv) {
		// Only TestEngine and VirtualApp get a metered license, and both share the one provider.
		appTypes.put(AppType.TEST_ENGINE.typeName(), new LicenseForApplicationType("ibmrpts_simultaneous_session", lProv));
		appTypes.put(AppType.VIRTUAL_APP.typeName(), new LicenseForApplicationType("ibmrtvs_simultaneous_session", lProv));
	}

	@Override
	public boolean isEntitledForDomains(int domains) {
		return true;
	}

	@Override
	public boolean isEntitled(String type, Integer id) {
		// A type with no entry, such as Probe or null, is refused with a warning and nothing is
		// recorded.
		LicenseForApplicationType lic = appTypes.get(type);
		if (lic != null) {
			if (lic.acquire()) {
				// The PID is recorded only on success, so onStop for a refused launch finds
				// nothing to release.
				processes.put(id, type);
				logger.log(Level.DEBUG,
					"isEntitled for "+type+" (" + id + "): true");
				return true;
			} else {
				logger.log(Level.DEBUG,
					"isEntitled for "+type+" (" + id + "): false");
			}
		} else {
			logger.log(Level.WARNING, "No license handler for type " + type);
		}
		return false;
	}

	@Override
	public void onStop(Integer id) {
		// The mapping is removed here, so a second onStop for the same PID only logs a warning and
		// releases nothing.
		String type = processes.remove(id);
		if (type != null) {
			LicenseForApplicationType lic = appTypes.get(type);
			if (lic != null) {
				lic.release();
			} else {
				logger.log(Level.WARNING, "No license handler for type " + type);
			}
		} else {
			logger.log(Level.WARNING, "Unable to fine application type for process " + id);
		}
	}

	/**
	 * One instance per metered type. A single license from the provider covers all live
	 * applications of that type. liveApplications counts the holders, and timer holds any pending
	 * delayed release.
	 */
	class LicenseForApplicationType {
		private final String licID;
		long liveApplications = 0;
		boolean licensed = false;
		final LicenseProvider provider;
		ScheduledFuture<?> timer;

		LicenseForApplicationType(String id, LicenseProvider lProv) {
			provider =lProv;
			licID = id;
		}

		public synchronized boolean acquire() {
			if (!licensed) {
				try {
					// A provider exception is caught below and, like a false return, leaves
					// licensed false, so the launch is refused and not counted.
					if (provider.acquire(licID)) {
						// A fresh acquisition cancels any release still pending from an earlier
						// drop to zero.
						if (timer != null) {
							timer.cancel(true);
							timer = null;
						}
						licensed = true;
						liveApplications++;
					} else {
						logger.log(Level.WARNING, "Unable to acquire license");
					}
				} catch (Throwable t) {
					logger.log(Level.ERROR, "Unable to acquire license: " + t.getMessage());
				}
			} else {
				// license already held, count this application as well
				liveApplications++;
			}
			// Example: two launches call the provider only once and leave liveApplications at 2.
			return licensed;
		}

		public synchronized void release() {
			// A release with the count already at 0 has no matching acquire and is only logged.
			if (liveApplications > 0) {
				--liveApplications;
				if (liveApplications == 0) {
					logger.log(Level.DEBUG, "No remaining live applications, scheduling license release");
					// The release is deferred five minutes. If the count is still zero at that
					// point, the license goes back to the provider, and the next acquire must ask
					// for it again.
					this.timer = scheduler.schedule(new Runnable() {
						@Override
						public void run() {
							// Rechecked because an acquire during the delay can raise the count
							// while licensed stays true. Example: count 1, release gives 0 and
							// schedules the timer, an acquire two minutes later gives 1, and the
							// timer then finds 1 and keeps the license.
							if (liveApplications == 0) {
								provider.release(licID);
								licensed = false;
							} else {
								logger.log(Level.DEBUG, "Scheduled release ignored as applications running");
							}
						}
					}, 5, TimeUnit.MINUTES);
				} else {
					logger.log(Level.DEBUG, "Retaining license due to live applications: " + liveApplications);
				}
			} else {
				logger.log(Level.WARNING, "Trying to release a license when there are no processes known about");
			}
		}
	}

}
