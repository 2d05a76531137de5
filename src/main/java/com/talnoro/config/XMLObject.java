package com.talnoro.config;

import java.io.Serializable;

/**
 * The XMLObject interface should be implemented by any class
 * that wishes to be able to save and restore itself to a Config
 * object.
 */
@Deprecated
public interface XMLObject extends Serializable {

    /**
     * Saves the object state to the Config supplied.
     * @param config to write the state into.
     * @return the resultant Config.
     */
    Config saveState(Config config);

    /**
     * Restores the object state using the Config supplied.
     * @param config the source of the new state
     * @throws ConfigException if bad things happen to the
     * Config supplied (e.g. missing parameters)
     */
    void restoreState(Config config) throws ConfigException;
}
