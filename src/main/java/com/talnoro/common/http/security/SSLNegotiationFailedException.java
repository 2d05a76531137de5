package com.talnoro.common.http.security;

import java.io.IOException;

/**
 * This exception is thrown when a server negotiation failed.
 * 
 */
public class SSLNegotiationFailedException extends IOException {
    /** Version for serialisation */
    private static final long serialVersionUID = 1L;
}
