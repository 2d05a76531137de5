/*
 * Subtype of JMXException for connection failures, so callers can catch them apart from other JMX
 * errors; each constructor only delegates to the parent.
 */
package com.talnoro.appfactory.jmx;

/**
 * Exception thrown when a connection error occurs
 */
public class JMXConnectionException extends JMXException {

	private static final long serialVersionUID = -1855036409700750542L;

	public JMXConnectionException() {
		super();
	}

	public JMXConnectionException(String message) {
		super(message);
	}

	public JMXConnectionException(Throwable cause) {
		super(cause);
	}

	public JMXConnectionException(String message, Throwable cause) {
		super(message, cause);
	}

}
