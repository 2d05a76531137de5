package com.talnoro.preferences.api;

/**
 * This is used by listeners of changes to the application preference store.
 *
 */
public interface IPreferenceListener {
    /**
     * The listener should react to the preferences having changed.
     */
    void preferencesChanged();

    /**
     * The listener allows a restart contributor to be mentioned.
     * @param contributor The contributor to be included in any request for a restart.
     */
    void contributeRestartPreference(RestartContributor contributor);
}
