/*
 * Unchecked exception signalling that a licence cannot be obtained.
 */
package com.talnoro.licence;

public class LicenceUnavailableException extends RuntimeException {
    public LicenceUnavailableException() {}
    public LicenceUnavailableException( String message ) { super( message ); }
    /**
     * Reuses the cause's message, so a null cause makes this constructor throw
     * NullPointerException.
     */
    public LicenceUnavailableException( Throwable cause ) { super( cause.getMessage(), cause ); }
    public LicenceUnavailableException( String message, Throwable cause ) { super( message, cause ); }
}
