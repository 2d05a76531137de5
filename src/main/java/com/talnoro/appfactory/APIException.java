/*
 * Checked exception that carries a message and its underlying cause when communication through the
 * API fails.
 */
package com.talnoro.appfactory;

/**
 * Exception used to signal errors with API communication
 */
public class APIException extends Exception {

	private static final long serialVersionUID = 1L;

	public APIException(String msg, Throwable cause) {
		super(msg, cause);
	}

}
