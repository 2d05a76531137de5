/*
 * Stand-in for the outside logging library's com.ibm.greenhat.logging.Level, which no registry serves.
 * Only the levels that the project uses; each maps onto a java.util.logging level.
 */
package com.ibm.greenhat.logging;

public enum Level {
	TRACE(java.util.logging.Level.FINEST),
	DEBUG(java.util.logging.Level.FINE),
	INFO(java.util.logging.Level.INFO),
	WARNING(java.util.logging.Level.WARNING),
	ERROR(java.util.logging.Level.SEVERE);

	private final java.util.logging.Level julLevel;

	Level(java.util.logging.Level julLevel) {
		this.julLevel = julLevel;
	}

	java.util.logging.Level toJUL() {
		return julLevel;
	}
}
