/*
 * Unchecked exception built from a message and, optionally, a cause.
 */
package com.talnoro.utils.throwable;

public class GHRuntimeException extends RuntimeException
{

    public GHRuntimeException(String message)
    {
        super(message);
    }

    public GHRuntimeException(String message, Throwable cause)
    {
        super(message, cause);
    }

}
