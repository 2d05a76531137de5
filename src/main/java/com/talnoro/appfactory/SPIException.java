/*
 * Checked exception that carries a message together with its underlying cause.
 */
package com.talnoro.appfactory;

public class SPIException extends Exception {

	public SPIException(String message, Throwable cause) {
		super(message,cause);
	}

	private static final long serialVersionUID = 1L;

}
