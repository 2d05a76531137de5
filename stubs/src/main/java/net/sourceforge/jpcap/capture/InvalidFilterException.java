/*
 * Stand-in for jpcap's net.sourceforge.jpcap.capture.InvalidFilterException, which no registry serves:
 * thrown when a filter expression does not compile.
 */
package net.sourceforge.jpcap.capture;

public class InvalidFilterException extends Exception {

	public InvalidFilterException(String message, Throwable cause) {
		super(message, cause);
	}
}
