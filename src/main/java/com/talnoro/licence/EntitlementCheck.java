/*
 * Lets callers ask whether the application as a whole, and each spawned application by type and
 * id, may run, and report when one stops. NONE allows everything and INVALID refuses everything;
 * neither keeps state, so their onStop does nothing.
 */
package com.talnoro.licence;

public interface EntitlementCheck {
	boolean isEntitled();
	/**
	 * Called per spawned process; the id is what a later onStop passes back.
	 */
	boolean isEntitled(AgentSpawnedAppType type, Integer id);
	void onStop(Integer id);
	
	public static final EntitlementCheck NONE= new EntitlementCheck() {
		@Override public boolean isEntitled() { return true; }
		@Override public boolean isEntitled(AgentSpawnedAppType type, Integer id) { return true; }
		@Override public void onStop(Integer id) { }
	};
	
	public static final EntitlementCheck INVALID = new EntitlementCheck() {
		@Override public boolean isEntitled() { return false; }
		@Override public boolean isEntitled(AgentSpawnedAppType type, Integer id) { return false;}
		@Override public void onStop(Integer id) { }

	};
}
