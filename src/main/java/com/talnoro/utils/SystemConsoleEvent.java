/*
 * Carries one console notification to SystemConsoleListener callbacks: the source console, the
 * text written, and whether it came from STANDARD_OUT or STANDARD_ERROR. It has no setters, so its
 * values are fixed at construction.
 */
package com.talnoro.utils;

import java.util.EventObject;

/**
 *
 * Event object used by the SystemConsole when messages are sent out
 * to the System console
 *
 *
 */
public class SystemConsoleEvent extends EventObject{

	/**
	 * For messages sent through standard out
	 */
	public static final int STANDARD_OUT = 0;

	/**
	 * For messages sent through standard error
	 */
	public static final int STANDARD_ERROR = 1;

	/**
	 * STANDARD_OUT or STANDARD_ERROR to differentiate from Std Error or Std Out
	 */
	private int m_type;

	/**
	 * The message send through the Out/Err stream
	 */
	private String m_message;

	/**
	 * message is null for the clear events built by SystemConsole; type is stored as given and is
	 * not checked against the two constants.
	 */
	public SystemConsoleEvent(SystemConsole source, String message, int type) {
	  super(source);
	  m_message = message;
	  m_type = type;
	}

	/**
	 * Gets the event type to see if it is coming from the standard out
	 * or the standard error
	 *
	 * @return the type of the event
	 */
	public int getType() {
		return m_type;
	}

	/**
	 * Returns the message that was sent through the stream
	 *
	 * @return The message part of the stream
	 */
	public String getMessage() {
		return m_message;
	}
}
