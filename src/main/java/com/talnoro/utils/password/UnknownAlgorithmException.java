/*
 * Checked exception thrown when an algorithm id is missing or not registered.
 */
package com.talnoro.utils.password;

public class UnknownAlgorithmException extends Exception {

	private static final long serialVersionUID = 3679509150270217136L;

	public UnknownAlgorithmException(String msg) {
		super(msg);
	}
}
