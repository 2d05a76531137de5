/*
 * Decides whether an application may launch and whether a domain count is allowed; onStop lets
 * implementations free whatever a launch held. Two stateless constants cover the extremes,
 * always-allow and always-deny. ProductBasedEntitlementCheck supplies the metered case, where
 * onStop must follow a successful isEntitled for the same PID.
 */
package com.talnoro.appfactory;

/**
 * Interface for checking if execution is allowed
 */
public interface EntitlementCheck {
    /** Entitlement check which never restricts launch */
    static final EntitlementCheck NONE = new EntitlementCheck() {
        @Override
        public boolean isEntitled(String appType, Integer pid) {
            // Allows every type and PID, and onStop does nothing, so no per-process state is kept.
            return true;
        }
        @Override
        public void onStop(Integer pid) {
        }
        @Override
        public boolean isEntitledForDomains(int domains) {
            return true;
        }
    };

    /** Entitlement check which never permits launch */
    static final EntitlementCheck INVALID = new EntitlementCheck() {
        @Override
        public boolean isEntitled(String type, Integer pid) {
            // Refuses every launch and every domain count; forProducts returns this when a license
            // provider cannot be set up.
            return false;
        }
        @Override
        public void onStop(Integer pid) {
        }
        @Override
        public boolean isEntitledForDomains(int domains) {
            return false;
        }
    };

    /**
     * Get whether an application is entitled to run
     * @param appType type of application
     * @param pid proceess id of running application
     * @return true if an application of the specified type is allowed to run
     */
    boolean isEntitled(String appType, Integer pid);

    /**
     * Check whether agent is entitled for the given number of domains
     *
     * @param numberAppFactories number of domains
     * @return whether agent is entitled or not
     */
    boolean isEntitledForDomains(int numberAppFactories);

    /**
     * Notification that an entitled app has stopped
     * @param pid pid of the application
     */
    void onStop(Integer pid);

}
