/*
 * FatalAgentException for bad configuration, always constructed with the fixed code -2 alongside
 * the message.
 */
package com.talnoro.appfactory;

import com.talnoro.common.agent.FatalAgentException;

/**
 * Exception used to signal invalid configurations
 */
public class InvalidConfigurationException extends FatalAgentException {

	private static final int INVALID_CONFIGURATION_EXIT_CODE = -2;

	private static final long serialVersionUID = 1L;

	public InvalidConfigurationException(String msg) {
		super(msg, INVALID_CONFIGURATION_EXIT_CODE);
	}

}
