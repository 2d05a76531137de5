/*
 * Answers JSch prompts without a user. Password and passphrase prompts are each accepted once, or
 * every time after allowPasswordReuse. Yes/no questions are logged and answered from a system
 * property.
 */
package com.talnoro.ssh;

import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;
import com.jcraft.jsch.UserInfo;

public abstract class NonInteractiveUserInfo implements UserInfo {
	
	boolean passwordOnce = true;
	boolean passphraseOnce = true;
	boolean passwordValid = false;
	
	@Override
	public boolean promptPassphrase(String prompt) {
		// Once the first prompt has been accepted, later ones return false unless reuse was
		// allowed.
		if (!passwordValid && !this.passphraseOnce) {
			return false;
		}
		
		passphraseOnce = false;
		return true;
	}

	@Override
	public boolean promptPassword(String prompt) {
		if (!passwordValid && !this.passwordOnce) {
			return false;
		}
		
		passwordOnce = false;
		return true;
	}

	@Override
	public boolean promptYesNo(String question) {
		LoggerFactory.getLogger(NonInteractiveUserInfo.class.getName()).log(Level.DEBUG, question);
		// Defaults to true when the property is unset; any value other than true, ignoring case,
		// gives false.
		return Boolean.valueOf(System.getProperty("greenhat." + UserInfo.class.getName() + ".promptYesNo", "true"));
	}

	@Override
	public void showMessage(String message) {
		LoggerFactory.getLogger(NonInteractiveUserInfo.class.getName()).log(Level.DEBUG, message);
	}
	
	public void allowPasswordReuse() {
		passwordValid = true;
	}
}
