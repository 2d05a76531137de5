/*
 * Checked exception thrown by the parsers; it carries a message, a wrapped cause such as a runtime
 * failure, or both.
 */
package com.talnoro.utils.regexparser;

public class RegExpParseException extends Exception {
	public RegExpParseException(String message) {
		super (message);
	}
	
	public RegExpParseException(Throwable cause){
		super (cause);
	}
	
	public RegExpParseException(String message, Throwable cause){
		super (message, cause);
	}
}
