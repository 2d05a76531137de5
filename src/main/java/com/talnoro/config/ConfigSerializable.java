package com.talnoro.config;

/**
 * Defines the contract required for objects that can have their internal state loaded and saved from the common
 * configuration hierarchy.
 */
public interface ConfigSerializable extends ConfigSaver {

    /**
     * Restore the internal state of the object from the given configuration hierarchy.
     * 
     * @param config
     *            the hierarchy to read from, must not be null.
     */
    void restoreState(Config config);
}
