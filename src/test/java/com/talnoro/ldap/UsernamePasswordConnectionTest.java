package com.talnoro.ldap;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Hashtable;

import javax.naming.NamingEnumeration;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.talnoro.common.nls.GHMessages;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

/** Binds and searches through UsernamePasswordConnection against an in-memory LDAP server on this machine. */
class UsernamePasswordConnectionTest {

	private static final String USER = "uid=alice,dc=example,dc=com";
	private static InMemoryDirectoryServer s_server;
	private static String s_url;

	@BeforeAll
	static void startServer() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
		s_server = new InMemoryDirectoryServer(config);
		s_server.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		s_server.add("dn: " + USER, "objectClass: inetOrgPerson", "uid: alice", "cn: Alice", "sn: A", "userPassword: pw1");
		s_server.startListening();
		s_url = "ldap://localhost:" + s_server.getListenPort();
	}

	@AfterAll
	static void stopServer() {
		s_server.shutDown(true);
	}

	@Test
	void bindsAndSearches() throws Exception {
		UsernamePasswordConnection connection = new UsernamePasswordConnection(s_url, USER, "pw1".toCharArray());
		connection.open(new Hashtable<String, String>());
		SearchControls controls = new SearchControls();
		controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		NamingEnumeration<SearchResult> found = connection.getRootDirContext().search("dc=example,dc=com", "(uid=alice)", controls);
		assertEquals("Alice", found.next().getAttributes().get("cn").get());
		assertFalse(found.hasMore());
		connection.close();
	}

	@Test
	void aWrongPasswordFailsTheLogon() {
		UsernamePasswordConnection connection = new UsernamePasswordConnection(s_url, USER, "wrong".toCharArray());
		LdapConnectionException e = assertThrows(LdapConnectionException.class, () -> connection.open(new Hashtable<String, String>()));
		assertEquals(GHMessages.UsernamePasswordConnection_failLogonWithUnPwdException, e.getMessage());
		assertNotNull(e.getCause());
		assertNull(connection.getRootDirContext());
	}

	@Test
	void anEmptyPasswordIsRefusedBeforeBinding() {
		UsernamePasswordConnection connection = new UsernamePasswordConnection(s_url, USER, new char[0]);
		LdapConnectionException e = assertThrows(LdapConnectionException.class, () -> connection.open(new Hashtable<String, String>()));
		assertNull(e.getCause());
	}
}
