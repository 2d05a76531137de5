/*
 * Part of the stand-in for the control server's client library (com.greenhat.vie.comms*), which no registry serves.
 * Thrown when the server refuses a request (its HTTP status is kept) or sends what is no model object.
 */
package com.greenhat.vie.comms.util;

public class InvalidObjectException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int statusCode;

	public InvalidObjectException(String message, int statusCode, Throwable cause) {
		super(message, cause);
		this.statusCode = statusCode;
	}

	/** The server's HTTP status, or 0 when the answer itself could not be read. */
	public int getStatusCode() {
		return statusCode;
	}
}
