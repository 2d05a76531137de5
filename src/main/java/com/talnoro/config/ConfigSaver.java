package com.talnoro.config;

/**
 * Defines the internal state to save out to a Config so that it can be reloaded. There is no contract with respect to how state
 * is added to the Config: The nature of the implementation is determined by the client, e.g. A Config could be empty or have
 * existing state in a given implementation.
 * Clients should specify how they handle that.
 */
public interface ConfigSaver {

    /**
     * Save the internal state into the given configuration hierarchy.
     * 
     * @param config the hierarchy which holds the internal state.
     */
    public void saveState(Config config);

}
