/*
 * Licence handle bound to one stub feature, acquired and released without naming it again.
 */
package com.talnoro.licence;

/**
 * Licence reference for a stub feature.
 */
public interface StubLicence {
    boolean tryAcquire( LicenceConsoleWriter console ) throws LicenceUnavailableException;
    void release();
}
