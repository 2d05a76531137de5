/*
 * Abstract maker of LdapPermissions objects, with an id and a name. Subclasses implement create to
 * build one over a given LdapConnection, and it may fail with LdapConnectionException.
 */
package com.talnoro.permission.ldap;

import com.talnoro.ldap.LdapConnection;
import com.talnoro.ldap.LdapConnectionException;

public abstract class LdapPermissionsFactory {
	
	private final String m_id;
	private final String m_name;
	
	protected LdapPermissionsFactory(final String id, final String name) {
		m_id = id;
		m_name = name;
	}

	public String getName() {
		return m_name;
	}
	
	public String getId() {
		return m_id;
	}
	
	public abstract LdapPermissions create(final LdapConnection ldapContext) throws LdapConnectionException;
	
}
