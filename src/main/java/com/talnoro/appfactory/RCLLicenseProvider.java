/*
 * Checks product licenses out and back in through RCL license control, keeping one License per
 * product name for each provider instance. acquire first builds a single static LicenseControl
 * under a lock. It then checks out a license for any product not already held and starts a daemon
 * thread that sends manual heartbeats every ten minutes. release checks a license back in and
 * wakes that thread for an immediate heartbeat. The control is shared by all instances, while the
 * license map and keeper thread belong to each instance.
 */
package com.talnoro.appfactory;

import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.Logger;
import com.ibm.greenhat.logging.LoggerFactory;
import com.ibm.rcl.rational.License;
import com.ibm.rcl.rational.LicenseControl;
import com.ibm.rcl.rational.LicenseControlFactory;
import com.ibm.rcl.rational.LicenseException;
import com.ibm.rcl.rational.LicenseNotFoundException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class RCLLicenseProvider implements ProductBasedEntitlementCheck.LicenseProvider {
	private static final Logger logger = LoggerFactory.getLogger(RCLLicenseProvider.class.getName());
	
	private static final String VERSION = "8.5";
	
	/**
	 * Serves only as the lock for lazily creating licCtrl; it holds no state of its own.
	 */
	private static Object licCtrlInitialized = new Object();
	/**
	 * Very important that this field is marked volatile, as it is written under synchronized,
	 * but read outside of it.
	 */
	private static volatile LicenseControl licCtrl = null;

	/**
	 * An entry exists from a successful acquire until the matching release, keyed by product name.
	 */
	private final Map<String, License> licenses = new HashMap<>();
	private KeepAlive keeper;

	@Override
	public boolean acquire(String product) {
		logger.log(Level.DEBUG, "Checkout: " + product);
		
		if(isInitialized()) {
			try {
				// Single-element out-parameter that the factory fills, read only for the debug log
				// after checkout.
				int[] expiryDays = new int[1];
				License license = licenses.get(product);
				// A product already held returns true without contacting the server, so repeated
				// acquires share one license.
				if (license != null) {
					// acquired before...
					return true;
				} 

				// Out_Name performs the checkout after the wizard is suppressed; any
				// LicenseException here is logged and gives false, and the product is stored only
				// after every step succeeds.
				license = LicenseControlFactory.newLicense(product, VERSION, 0, getAgentKey(), 1, 0, expiryDays);
				license.SetNoLicenseWizard();
				license.Out_Name();
				startKeeper();
				
				licenses.put(product, license);
				logger.log(Level.DEBUG, "Acquired license, valid days: " + expiryDays[0]);
				return true;
	
			} catch (LicenseException e) {
				logger.log(Level.ERROR, e, "Error checking out");
			}
		}

		return false;
	}

	@Override
	public boolean release(String product) {
		try{	
			logger.log(Level.DEBUG, "About to check back in: " + product);
			
			// The entry is removed before In_Name, so it is dropped even if check-in throws.
			License license = licenses.remove(product);
			if (license != null) 
			{
				license.In_Name();
				
				if (keeper != null) {
					logger.log(Level.DEBUG, "Cancelling reset timer");
				}
	
				// Wakes the keeper for one heartbeat; the thread then waits again rather than
				// stopping.
				synchronized(keeper){
					keeper.notify();
				}
				
				return true;
			}
			else
			{
				logger.log(Level.DEBUG, "No license object found.");
			}
		}catch(Throwable e){
			logger.log(Level.ERROR, e, "Error checking back in");
		}
		
		return false;
	}

	private String getAgentKey() {
		String userID = System.getProperty("user.name");
		String host = "unknown";
		try {
			host = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
		}
		String agent_key = userID + ":U#%#H:" + host + ":D#%#D:" + "RIT-A";
		return agent_key;
	}

	private boolean isInitialized() {
		// Every call takes the lock, but once licCtrl is set it returns true at once.
		synchronized (licCtrlInitialized) {
			if (licCtrl == null) {
				try {
					String vmArgSvr = System.getProperty("RPT_RCL_80_SERVER");
					String svr = null;
					if (vmArgSvr != null)
						svr = vmArgSvr;

					// On Windows, tell RCL to ignore the registry settings
					if (System.getProperty("os.name").contains("Windows"))
						LicenseControlFactory.ignoreRegistrySettings(true);

					if (svr != null) {
						logger.log(Level.DEBUG, "Establishing license control using server " + svr);
						licCtrl = LicenseControlFactory.getLicenseControl(svr);
						licCtrl.setLicensePath(svr);
					} else
						logger.log(Level.DEBUG, "Establishing license control using default server ");

					// The server path is not queried directly; instead a dummy checkout is made
					// to fail and the path is read from the resulting license error, then
					// passed to checkServerVersion(). getLicenseControl() is called with no
					// server to prepare for that dummy checkout.
					licCtrl = LicenseControlFactory.getLicenseControl(null);

					String svrPath = fauxGetServerPath();
					if (svrPath != null) {
						logger.log(Level.DEBUG, "Checking server version against " + svrPath);
						LicenseControlFactory.checkServerVersion(svrPath);
					}

					// Any Throwable during setup resets licCtrl to null and returns false, so the
					// next acquire retries from scratch.
					licCtrl.setRetryForever(true);
					licCtrl.checkDisconnectedUsage(true);

				} catch (Throwable t) {
					logger.log(Level.ERROR, t, "Failed to get license control ");
					licCtrl = null;
					return false;
				}

			}
		}
		
		return true;
	}


	/**
	 * Checks out a product named "Dummy" expecting LicenseNotFoundException, whose message carries
	 * the server path; returns null if creation fails, the checkout succeeds, or the markers are
	 * absent.
	 */
	private static String fauxGetServerPath() {

		logger.log(Level.DEBUG, ">>> getSvrPath()");
		String path = null;
		License dummyLicense = null;
		try {
			int[] expiryDays = new int[1];
			dummyLicense = LicenseControlFactory.newLicense("Dummy", "0.0", 0, "A", 1, 0, expiryDays);
		} catch (LicenseException e) {
			logger.log(Level.DEBUG, e.getLicenseError());
		}

		if (dummyLicense != null) {
			try {
				dummyLicense.SetNoLicenseWizard();
				dummyLicense.Out_Name();
			} catch (LicenseNotFoundException e) {
				logger.log(Level.DEBUG, "building the server path"); //$NON-NLS-1$
				// got the error we want; the path is the text between
				// "License path: " and the following "FLEXnet Licensing" line, e.g.:
				//
				//		License path: 27000@licserver.example
				//		FLEXnet Licensing error:-15,90

				int start = e.getLicenseError().indexOf("License path: ");
				int end = e.getLicenseError().indexOf("FLEXnet Licensing") - 2;
				// Since 14 is the length of "License path: ", with the marker at 0 and "FLEXnet
				// Licensing" at 38, end is 36 and the path is substring(14, 36). A missing second
				// marker gives end -3, which fails the last test.
				if (start != -1 && end != -1 && end > start + 14) {
					path = e.getLicenseError().substring(start + 14, end);
				}
			} catch (LicenseException e) {
				logger.log(Level.DEBUG, ">>> initializeLicenceControl()");
			}
		}

		logger.log(Level.DEBUG, "<<< getSvrPath(): " + path);
		return path;
	}

	private void startKeeper() {
		// A new keeper is made only when none exists or the last one has terminated.
		if (keeper == null || keeper.getState() == Thread.State.TERMINATED) {
			if (licCtrl != null) {
				licCtrl.useManualHeartbeats();
			}
			
			keeper = new KeepAlive();
			// Daemon, so the heartbeat loop never keeps the JVM alive.
			keeper.setDaemon(true);
			keeper.start();
		}
	}

	private static class KeepAlive extends Thread {
		private final int interval = 600000; // ten mins
		
		public KeepAlive() {
			super("License Keeper");
		}
		
		@Override
		public synchronized void run() {
			for (;;) {
				try {
					wait(interval);
				} catch (InterruptedException e) {}
				
				if (licCtrl == null) {
					break;
				}
				else {
					licCtrl.doHeartbeat();
				}
			}
		}
	}
}
