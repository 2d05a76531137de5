/*
 * Stand-in for the outside logging library's com.ibm.greenhat.logging.Logger, which no registry serves.
 * Only the members that the project calls; it hands each record on to java.util.logging.
 * Messages with arguments are String.format patterns ("%s").
 */
package com.ibm.greenhat.logging;

public class Logger {

	private final java.util.logging.Logger delegate;

	Logger(String name) {
		this.delegate = java.util.logging.Logger.getLogger(name);
	}

	public void log(Level level, String message, Object... args) {
		log(level, null, message, args);
	}

	public void log(Level level, Throwable t, String message, Object... args) {
		java.util.logging.Level julLevel = level.toJUL();
		if (!delegate.isLoggable(julLevel)) {
			return;
		}
		if (message == null) {
			message = t != null ? String.valueOf(t) : null;
		} else if (args.length > 0) {
			message = String.format(message, args);
		}
		delegate.log(julLevel, message, t);
	}
}
