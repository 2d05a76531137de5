/*
 * Passes every connection parameter through to delegate(), which is called again on each getter.
 * Subclasses can override chosen getters and leave the rest to the wrapped parameters.
 */
package com.talnoro.ssh;

public abstract class ForwardingSSHConnectionParameters implements SSHConnectionParameters {

    @Override
	public String getHost() {
		return delegate().getHost();
	}

	protected abstract SSHConnectionParameters delegate();

	@Override
	public int getPort() {
		return delegate().getPort();
	}

	@Override
	public String getUser() {
		return delegate().getUser();
	}

	@Override
	public String getPassword() {
		return delegate().getPassword();
	}

	@Override
	public String getPassphrase() {
		return delegate().getPassphrase();
	}

	@Override
	public byte[] getPrivateKey() {
		return delegate().getPrivateKey();
	}

	@Override
	public String getPrivateKeyName() {
		return delegate().getPrivateKeyName();
	}

}
