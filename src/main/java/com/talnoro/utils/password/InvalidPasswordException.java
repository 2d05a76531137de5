/*
 * Unchecked exception thrown when password input is null or malformed.
 */
package com.talnoro.utils.password;

public class InvalidPasswordException extends RuntimeException {
	private static final long serialVersionUID = 6948696858319358097L;

	public InvalidPasswordException(String msg) {
		super(msg);
	}
}
