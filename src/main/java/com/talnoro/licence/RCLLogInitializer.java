package com.talnoro.licence;

/**
 * Interface that can be used to trigger RCL Log initialization. The interface method should be called as soon as
 * possible when RCL logs should start being collected.
 *
 */
public interface RCLLogInitializer {

    /**
     * Initializes the RCL Logs.
     */
    void initialize();

}
