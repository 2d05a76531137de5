/*
 * Checked exception whose message holds the server reply text, which may be null.
 */
package com.talnoro.common.auth;

public class UnauthorizedClientException extends Exception {
    private static final long serialVersionUID = 1L;

    public UnauthorizedClientException(String message) {
        super(message);
    }
}
