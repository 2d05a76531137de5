/*
 * Decides whether an agent may launch each spawned application type and whether a server may
 * control it. Four shared constants cover fixed policies. The default methods deny everything, and
 * onStop does nothing. The static factories choose a policy from container state or a floating
 * licence provider.
 */
package com.talnoro.licence;

import com.ibm.greenhat.logging.Level;

import java.util.Map;

public interface AgentEntitlement {
	
	AgentEntitlement ALLOW_EVERYTHING = new AgentEntitlement() {
		@Override
		public boolean isEntitledToLaunch(AgentSpawnedAppType type, int processId) {
			return true;
		}
		
		@Override
		public boolean isControllableByServer() {
			return true;
		}
	};
	
	AgentEntitlement ALLOW_EVERYTHING_EXCEPT_TEST_ENGINE = new AgentEntitlement() {
		@Override
		public boolean isEntitledToLaunch(AgentSpawnedAppType type, int processId) {
			return AgentSpawnedAppType.TEST_ENGINE != type;
		}
		
		@Override
		public boolean isControllableByServer() {
			return true;
		}
	};
	
	AgentEntitlement ALLOW_PROBE_ONLY = new AgentEntitlement() {
		@Override
		public boolean isEntitledToLaunch(AgentSpawnedAppType type, int processId) {
			return AgentSpawnedAppType.PROBE == type;
		}
		
		@Override
		public boolean isControllableByServer() {
			return true;
		}
	};
	/**
	 * Overrides nothing, so it takes the defaults below and refuses every launch and server
	 * control.
	 */
	AgentEntitlement ALLOW_NOTHING = new AgentEntitlement() {};
	
	/**
	 * Defaults deny, so any implementation that overrides nothing grants nothing.
	 */
	default boolean isEntitledToLaunch(AgentSpawnedAppType type, int processId) {
		return false;
	}
	
	default boolean isControllableByServer() {
		return false;
	}
	
	/**
	 * Called when something that this entitlement is tracking has stopped.
	 * Implementations that maintain state about running applications should remove state for the given process.
	 */
	default void onStop(int processId) {
		
	}

	/**
	 * Inside a container the PVU policy grants nothing; outside it grants everything.
	 */
	static AgentEntitlement getPvuAgentEntitlement() {
		return ContainerUtils.inContainer() ? ALLOW_NOTHING : ALLOW_EVERYTHING;
	}
	
	/**
	 * Returns a floating entitlement only when a provider exists and is not NONE. Any exception
	 * while getting the provider is logged, and the method falls back to ALLOW_NOTHING.
	 */
	static AgentEntitlement getFloatingAgentEntitlement(Map<AgentSpawnedAppType, Feature> features) {
		try { 
			FloatingLicenceProvider provider = FloatingLicenceProvider.getFloatingLicenceProvider();
			if(provider != null && provider != FloatingLicenceProvider.NONE) {
				return new FloatingAgentEntitlement(provider, features);
			}
		} catch (Exception e) {
			FloatingAgentEntitlement.logger.log(Level.ERROR, "An error occurred performing entitlement check: " + e);
		}
		
		return ALLOW_NOTHING;
	}
}
