package com.talnoro.utils;

/**
 * Thrown when a database connection cannot be established.
 */
public class DatabaseConnectionException extends Exception {

	private static final long serialVersionUID = 1L;

	public DatabaseConnectionException(String message, Throwable cause) {
		super(message, cause);
	}
}
