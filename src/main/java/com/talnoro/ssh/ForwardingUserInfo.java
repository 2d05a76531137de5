/*
 * Forwards each JSch UserInfo call to delegate(), fetched again on every call. Subclasses override
 * only the answers they need and inherit the rest.
 */
package com.talnoro.ssh;

import com.jcraft.jsch.UserInfo;

abstract class ForwardingUserInfo implements UserInfo {

	protected abstract UserInfo delegate();

	@Override
	public String getPassphrase() {
		return delegate().getPassphrase();
	}

	@Override
	public String getPassword() {
		return delegate().getPassword();
	}

	@Override
	public boolean promptPassphrase(String s) {
		return delegate().promptPassphrase(s);
	}

	@Override
	public boolean promptPassword(String s) {
		return delegate().promptPassword(s);
	}

	@Override
	public boolean promptYesNo(String s) {
		return delegate().promptYesNo(s);
	}

	@Override
	public void showMessage(String s) {
		delegate().showMessage(s);
	}

}
