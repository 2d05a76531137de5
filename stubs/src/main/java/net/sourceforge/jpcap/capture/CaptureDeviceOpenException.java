/*
 * Stand-in for jpcap's net.sourceforge.jpcap.capture.CaptureDeviceOpenException, which no registry serves:
 * thrown when a capture device cannot be opened.
 */
package net.sourceforge.jpcap.capture;

public class CaptureDeviceOpenException extends Exception {

	public CaptureDeviceOpenException(String message, Throwable cause) {
		super(message, cause);
	}
}
