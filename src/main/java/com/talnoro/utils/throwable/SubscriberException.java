/*
 * Checked exception built from a message, a cause, or both, passed to Exception.
 */
package com.talnoro.utils.throwable;

public class SubscriberException
extends Exception {

	public SubscriberException(String p_message){
		super(p_message);
	}

	public SubscriberException(Throwable p_cause){
		super(p_cause);
	}

	public SubscriberException(String p_message, Throwable p_cause){
		super(p_message, p_cause);
	}
}
