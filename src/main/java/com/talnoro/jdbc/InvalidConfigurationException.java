/*
 * Reports an invalid configuration as a fatal agent exception whose exit code is always -2.
 */
package com.talnoro.jdbc;

import com.talnoro.common.agent.FatalAgentException;

public class InvalidConfigurationException extends FatalAgentException {
	private static final long serialVersionUID = 1L;

	private static final int INVALID_CONFIGURATION_EXIT_CODE = -2;

	/**
	 * Callers choose only the message, so every instance carries the same exit code.
	 */
	public InvalidConfigurationException(String message) {
		super( message, INVALID_CONFIGURATION_EXIT_CODE );
	}
}
