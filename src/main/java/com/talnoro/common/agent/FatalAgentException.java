package com.talnoro.common.agent;

/**
 * A failure that ends the agent, with the exit code that the agent ends with.
 */
public class FatalAgentException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int exitCode;

	public FatalAgentException(String message, int exitCode) {
		super(message);
		this.exitCode = exitCode;
	}

	public int getExitCode() {
		return exitCode;
	}
}
