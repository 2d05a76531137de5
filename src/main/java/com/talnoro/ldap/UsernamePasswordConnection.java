/*
 * Binds to a directory server with one user name and password through the standard JNDI LDAP
 * context factory. The constructor stores the URL, user and a copy of the password. open builds
 * the environment and creates the context. getRootDirContext and close then work on that stored
 * context, so open must succeed before either is used.
 */
package com.talnoro.ldap;

import com.talnoro.common.nls.GHMessages;

import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

public class UsernamePasswordConnection implements LdapConnection {

	private final String m_userName;
	private final char[] m_pswd;
	private final String m_providerURL;
	
	private InitialDirContext m_dirContext = null;

	public UsernamePasswordConnection(String ldapURL, String userName, char[] password) {
		m_userName = userName;
		// Copies the array so later changes to the caller's array do not alter the stored
		// password; a null password fails here with NullPointerException.
		m_pswd = Arrays.copyOf(password, password.length);

		m_providerURL = ldapURL;
	}

	/**
	 * Opens a directory context bound with the user name and password.
	 * @param env additional environment properties
	 * @throws LdapConnectionException if there is no password or the logon fails
	 */
	@Override
	public void open( Hashtable<String, String> env) throws LdapConnectionException {

		if (m_pswd == null || m_pswd.length == 0) {
			throw new LdapConnectionException(GHMessages.UsernamePasswordConnection_failLogonWithUnPwdException, null);
		}
		
		Hashtable<String, String> environment = new Hashtable<String, String>();
		// Caller entries go in first, so the fixed settings below overwrite any entry with the
		// same key.
		environment.putAll(env);
		environment.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");

		environment.put(Context.PROVIDER_URL, m_providerURL);
		environment.put(Context.REFERRAL, "follow");
		environment.put(Context.SECURITY_PRINCIPAL, m_userName);
		environment.put(Context.SECURITY_CREDENTIALS, String.valueOf(m_pswd));
		
		try {
			// The context is stored only on success; until then getRootDirContext returns null.
			m_dirContext = new InitialDirContext(environment);
		} catch (NamingException e) {
			throw new LdapConnectionException(GHMessages.UsernamePasswordConnection_failLogonWithUnPwdException, e);
		}
	}

	@Override
	public Iterable<String> getPrincipals() {
		return Collections.singleton(m_userName);
	}

	@Override
	public DirContext getRootDirContext() {
		return m_dirContext;
	}

	@Override
	public void close() throws LdapConnectionException {
		try {
			// Requires a prior successful open, since the context field is otherwise null.
			m_dirContext.close();
		} catch(NamingException e) {
			throw new LdapConnectionException(GHMessages.UsernamePasswordConnection_failCloseConnToException + m_providerURL, e);
		}
 	}

}
