/*
 * Unchecked exception for registry failures; its constructors are package-private, so only classes
 * in this package can create it.
 */
package com.talnoro.utils.registry;

public class RegistryException extends RuntimeException {

	private static final long serialVersionUID = -686863408001209744L;

	RegistryException() {
		super();
	}

	RegistryException(String message, Throwable cause) {
		super(message, cause);
	}

	RegistryException(String message) {
		super(message);
	}

	RegistryException(Throwable cause) {
		super(cause);
	}

}
