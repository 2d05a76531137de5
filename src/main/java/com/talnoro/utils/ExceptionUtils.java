/*
 * Turns exceptions into display text. throwableToString walks the cause chain and joins distinct
 * messages with newlines, and getStackTrace renders the full printed trace. X_getString supplies
 * each single message, building one from the top stack frame for a NullPointerException.
 */
package com.talnoro.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Repository for general convenience methods that operate on {@link Exception}s 
 */
public class ExceptionUtils {
	/**
	 * Get one big string from a {@link Throwable} and all its {@link Throwable#getCause()}, except for the stack trace
	 * 
	 * @param t
	 *            what to process
	 * @return the huge string in the form of MSG1\nMSG2\nMSG3...
	 */
	public static String throwableToString(Throwable t) {
		// Get the message of the top-level exception
		String msg = X_getString(t);

		String lastMessage = msg;

		// Stops at a cause that is the exception itself; the first exception's text is always the
		// first line.
		while (t.getCause() != null && t.getCause() != t) {
			t = t.getCause();
			// Causes with no message, or whose message already appears in the previous line, are
			// skipped; a top message "Load failed: file missing" with a cause "file missing"
			// yields only the first line.
			if (t.getMessage() != null && !lastMessage.contains(t.getMessage())) {
				String causeMessage = X_getString(t);
				msg += "\n" + causeMessage;
				lastMessage = causeMessage;
			}
		}

		return msg;
	}
	
	/**
	 * Converts a throwable stacktrace into a string.
	 * @param t the throwable
	 * @return the stack trace of the throwable.
	 */
	public static String getStackTrace(Throwable t) {
		StringWriter sw = new StringWriter() ;
		PrintWriter pw = new PrintWriter(sw,true) ;
		
		t.printStackTrace(pw) ;
		
		pw.flush() ;
		sw.flush() ;
		
		return sw.toString() ;
	}

	private static String X_getString(Throwable t) {
		if (t instanceof NullPointerException) {
			// Special case for NullPointerException due to the fact that it
			// doesn't have
			// an error string so nothing useful can be written to the UI
			t.printStackTrace();
			// Builds text such as "NPE in Foo:bar (42)." from the top stack frame, dropping the
			// line part when no line number is known.
			String msg = "NPE in " + t.getStackTrace()[0].getClassName() + ":" + t.getStackTrace()[0].getMethodName();
			if (t.getStackTrace()[0].getLineNumber() > 0)
				msg += " (" + t.getStackTrace()[0].getLineNumber() + ").";
			return msg;
		} else {
			String msg = t.getLocalizedMessage();
			// Falls back to getMessage and then to an empty string, so callers never get null.
			if (msg == null)
				msg = t.getMessage();
			if (msg == null)
				msg = "";
			return msg;
		}
	}
}
