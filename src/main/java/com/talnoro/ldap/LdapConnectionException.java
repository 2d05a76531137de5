/*
 * Checked exception for directory connection failures, carrying a message and underlying cause.
 */
package com.talnoro.ldap;

public class LdapConnectionException extends Exception {

	private static final long serialVersionUID = 8755467256625329794L;

	public LdapConnectionException(String msg, Throwable cause) {
		super(msg, cause);
	}

}
