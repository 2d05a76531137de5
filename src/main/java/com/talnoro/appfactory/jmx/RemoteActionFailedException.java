/*
 * Sibling of JMXConnectionException under JMXException, so callers can catch remote action
 * failures separately from connection errors; each of the four constructors only delegates to the
 * parent.
 */
package com.talnoro.appfactory.jmx;

/**
 * Exception thrown when a remote action fails.
 */
public class RemoteActionFailedException extends JMXException {

	private static final long serialVersionUID = -8325420028015680697L;

	public RemoteActionFailedException() {
		super();
	}

	public RemoteActionFailedException(String message, Throwable cause) {
		super(message, cause);
	}

	public RemoteActionFailedException(String message) {
		super(message);
	}

	public RemoteActionFailedException(Throwable cause) {
		super(cause);
	}

}
