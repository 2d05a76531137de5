/*
 * Unchecked exception that passes its message, and optionally a cause, straight to
 * RuntimeException.
 */
package com.talnoro.utils;

public class GHRuntimeException extends RuntimeException
{
    public GHRuntimeException( final String message )
    {
        super(message);
    }
    
    public GHRuntimeException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
