/*
 * Builds a JSch session for the given user, host and port, without connecting it. When the
 * parameters hold a private key, it is added as an identity first. The session gets a UserInfo
 * that answers password and passphrase requests from the parameters with no user input. When a
 * system property is set, that UserInfo is wrapped to also answer keyboard-interactive prompts.
 */
package com.talnoro.ssh;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.UserInfo;

class SessionFactory {
    public Session createSession( SSHConnectionParameters parameters ) throws NumberFormatException, JSchException {
        JSch jsch = new JSch();
        final byte[] key = parameters.getPrivateKey();
        if ( key != null ) {
            // The key bytes are passed with no public key and no passphrase bytes. The passphrase
            // is supplied later through UserInfo.getPassphrase.
            jsch.addIdentity( parameters.getPrivateKeyName(), key, null, null );
        }
        final Session session = jsch.getSession( parameters.getUser(), parameters.getHost(), parameters.getPort() );
        session.setUserInfo( X_createUserInfo(parameters) );
        return session;
    }

    private UserInfo X_createUserInfo(final SSHConnectionParameters parameters) {
        // create a UserInfo implementation (NonInteractiveUserInfo) that returns
        // the passphrase and password provided by the connection parameters
        UserInfo userInfo = new NonInteractiveUserInfo() {
            public String getPassphrase() {
                return parameters.getPassphrase();
            }
            
            public String getPassword() {
                return parameters.getPassword();
            }
        };
        
        // Only the exact value "true" enables the wrapper. The property defaults to "false".
        if ("true".equals(System.getProperty("greenhat.ssh.keyboard.interactive", "false"))) { //$NON-NLS-1$ //$NON-NLS-2$
            return new UserInfoWithKeyboardInteractive(userInfo);
        } else {
            return userInfo;
        }
    }
}
