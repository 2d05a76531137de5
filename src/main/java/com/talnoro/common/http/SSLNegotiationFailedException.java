/*
 * Thrown by SSLConnector.attemptConnect when none of its four protocols could be negotiated.
 */
package com.talnoro.common.http;

public class SSLNegotiationFailedException extends Exception {

    private static final long serialVersionUID = 1L;

}
