package com.talnoro.utils;

public class SubscriberException extends Exception {

	/**
	 * Ctor
	 * @param p_message
	 */
	public SubscriberException(final String p_message) {
		super(p_message);
	}

	/**
	 * Ctor
	 * @param p_cause
	 */
	public SubscriberException(final Throwable p_cause) {
		super(p_cause);
	}

	/**
	 * @param p_message
	 * @param p_cause
	 */
	public SubscriberException(final String p_message, final Throwable p_cause) {
		super(p_message, p_cause);
	}
}
