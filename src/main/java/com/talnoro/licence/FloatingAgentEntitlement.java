/*
 * Grants agent launches per application type against floating licences, holding one licence per
 * type while any of its processes run. isEntitledToLaunch acquires or reuses the licence and
 * records the process id. onStop looks the id up and releases. The last release of a type
 * schedules the actual return five minutes later, so follow-on launches can reuse the held
 * licence.
 */
package com.talnoro.licence;

import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.Logger;
import com.ibm.greenhat.logging.LoggerFactory;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class FloatingAgentEntitlement implements AgentEntitlement {
	static final Logger logger = LoggerFactory.getLogger(FloatingAgentEntitlement.class.getName());
	
	/**
	 * Filled only in the constructor; types without a feature have no handler and are always
	 * refused.
	 */
	private final Map<AgentSpawnedAppType, LicenseForApplicationType> spawnTypes = new EnumMap<>(AgentSpawnedAppType.class);
	/**
	 * Concurrent map from process id to launched type, so onStop can find which licence to
	 * release; a reused pid overwrites the earlier entry.
	 */
	private final Map<Integer, AgentSpawnedAppType> processes = new ConcurrentHashMap<>();
	/**
	 * Core size zero, so threads exist only while delayed releases are pending.
	 */
	private final ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(0);
	
	FloatingAgentEntitlement(FloatingLicenceProvider lProv, Map<AgentSpawnedAppType, Feature> features) {
		for(Map.Entry<AgentSpawnedAppType, Feature> entry : features.entrySet()) {
			spawnTypes.put(entry.getKey(), new LicenseForApplicationType(lProv, entry.getValue()));
		}
	}
	
	@Override
	public boolean isControllableByServer() {
		return true;
	}
	
	@Override
	public boolean isEntitledToLaunch(AgentSpawnedAppType type, int pid) {
		LicenseForApplicationType lic = spawnTypes.get(type);
		if(lic == null) {
			logger.log(Level.WARNING, "No license handler for type " + type.typeName());
			return false;
		} else {
			if (lic.tryAcquire()) {
				// The pid is recorded only after a successful acquire, so refused launches never
				// trigger a release.
				processes.put(pid, type);
				logger.log(Level.DEBUG, "isEntitledToLaunch for " + type.typeName() + " (" + pid + "): true");
				return true;
			} else {
				logger.log(Level.DEBUG, "isEntitledToLaunch for " + type.typeName() + " (" + pid + "): false");
				return false;
			}
		}
	}
	
	@Override
	public void onStop(int pid) {
		// Removing the pid means a second onStop for the same process finds nothing and only logs
		// a warning.
		AgentSpawnedAppType type = processes.remove(pid);
		if(type == null) {
			logger.log(Level.WARNING, "Unable to fine application type for process " + pid);
		} else {
			LicenseForApplicationType lic = spawnTypes.get(type);
			if(lic == null) {
				logger.log(Level.WARNING, "No license handler for type " + type.typeName());
			} else {
				lic.release();
			}
		}
	}
	
	private class LicenseForApplicationType implements FloatingLicence {
		
		private final FloatingLicenceProvider provider;
		private final Feature feature;

		private long liveApplications = 0;
		private boolean licensed = false;
		private ScheduledFuture<?> timer;

		private LicenseForApplicationType(FloatingLicenceProvider provider, Feature feature) {
			this.provider = provider;
			this.feature = feature;
		}
		
		@Override
		public synchronized boolean tryAcquire() {
			// The provider is asked only when no licence is held; while held, each launch just
			// raises the live count.
			if(!licensed) {
				try {
					if(provider.tryAcquire(feature)) {
						if(timer != null) {
							// Drops any earlier release timer before marking the licence held
							// again.
							timer.cancel(true);
							timer = null;
						}
						licensed = true;
					} else {
						logger.log(Level.WARNING, "Unable to acquire license");
					}
				} catch(Throwable t) {
					// Exceptions from the provider are logged and leave the licence not held, so
					// the launch is refused.
					logger.log(Level.ERROR, "Unable to acquire license: " + t.getMessage());
				}
			}
			
			if(licensed) {
				liveApplications ++;
			}
			
			return licensed;
		}
		
		@Override
		public synchronized void release() {
			// The count never goes below zero; an extra release only logs a warning.
			if(liveApplications > 0) {
				liveApplications--;
				if(liveApplications == 0) 
				{
					logger.log(Level.DEBUG, "No remaining live applications, scheduling license release");
					// Delay the release so that follow-on executions can reuse the held license
					timer = scheduler.schedule(new Runnable() {
						@Override
						public void run() {
							// Locks the same monitor as tryAcquire and release, so the count check
							// and the provider release cannot interleave with a launch.
							synchronized(LicenseForApplicationType.this) {
								if(liveApplications == 0) {
									provider.release(feature);
									licensed = false;
								} else {
									logger.log(Level.DEBUG, "Scheduled release ignored as applications running");
								}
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
