/*
 * Defines a directory connection's lifecycle: open with environment settings, use the root context
 * and principals, then close.
 */
package com.talnoro.ldap;

import java.util.Hashtable;

import javax.naming.directory.DirContext;

public interface LdapConnection {

	void open(Hashtable<String, String> env) throws LdapConnectionException;
	
	DirContext getRootDirContext();

	Iterable<String> getPrincipals();
	
	void close() throws LdapConnectionException;
	
}
