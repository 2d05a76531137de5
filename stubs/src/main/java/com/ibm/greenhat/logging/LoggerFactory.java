/*
 * Stand-in for the outside logging library's com.ibm.greenhat.logging.LoggerFactory, which no registry serves.
 * Only the members that the project calls; loggers hand on to java.util.logging.
 */
package com.ibm.greenhat.logging;

public final class LoggerFactory {

	private LoggerFactory() {
	}

	public static Logger getLogger(String name) {
		return new Logger(name);
	}

	public static Logger getLogger(Class<?> type) {
		return getLogger(type.getName());
	}

	/** The agent's id, given once it has registered; this stand-in sends no logs to the control server. */
	public static void setUUID(String agentId) {
	}

	/** The control server's URL, given once the agent has registered; this stand-in sends no logs to it. */
	public static void setRTCPUrl(String url) {
	}
}
