/*
 * Checked exception carrying a message about an invalid product state; Product.verify declares it.
 */
package com.talnoro.licence;

public class InvalidProductStateException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidProductStateException(String message) {
		super(message);
	}
}
