/*
 * Checked base exception for the JMX client calls such as JMXAgentAPI and JMXVirtualAppAPI;
 * subclasses mark connection and remote-action failures.
 */
package com.talnoro.appfactory.jmx;

public class JMXException extends Exception {

	private static final long serialVersionUID = 8911140157670776421L;

	public JMXException() {
		super();
	}

	public JMXException(String message) {
		super(message);
	}

	public JMXException(Throwable cause) {
		super(cause);
	}

	public JMXException(String message, Throwable cause) {
		super(message, cause);
	}

}
