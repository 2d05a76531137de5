/*
 * Holds the single process-wide record of who is acting: the User whose permission checks apply, a
 * user name, and the LDAP permissions object with its open connection. Until set is called, the
 * user is the AdministratorUser instance, so every check passes. setConnectionDetails stores the
 * permissions object, then closes any connection held before and stores the new one.
 */
package com.talnoro.permission.api;

import com.talnoro.ldap.LdapConnection;
import com.talnoro.ldap.LdapConnectionException;
import com.talnoro.permission.ldap.LdapPermissions;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

public final class CurrentUser {
	
	private static final CurrentUser s_instance = new CurrentUser();
	
	public static CurrentUser getInstance() {
		return s_instance;
	}

	private User m_currentUser = AdministratorUser.getInstance();
	
	/** The OS user name, used until another name is set */
	private String m_userName;
	
	private LdapPermissions m_securityMetadataFactory;
	
	private LdapConnection m_connection;
	
	private CurrentUser() {
		// Starts from the operating system account name in the user.name system property, until
		// setUserName replaces it.
		m_userName = System.getProperty("user.name");
	}
	
	public User get() {
		return m_currentUser;
	}
	
	public void set(final User currentUser) {
		// A null argument is ignored, so get never returns null.
		if (currentUser != null) m_currentUser = currentUser;
	}
	
	public void setConnectionDetails(final LdapPermissions factory, final LdapConnection connection) {
		m_securityMetadataFactory = factory;
		X_setConnection(connection);
	}
	
	public LdapPermissions getSecurityMetadataFactory() {
		return m_securityMetadataFactory;
	}

	private void X_setConnection(final LdapConnection connection) {
		if (m_connection != null) {
			try {
				m_connection.close();
			} catch (LdapConnectionException lce) {
				// A failed close is only logged, so the new connection is still stored.
				LoggerFactory.getLogger(getClass().getName()).log(Level.WARNING, lce, "Could not logoff user");
			}
		}
		m_connection = connection;
	}

	public void setUserName(final String name) {
		m_userName = name;
	}
	
	public String getUserName() {
		return m_userName;
	}
}
