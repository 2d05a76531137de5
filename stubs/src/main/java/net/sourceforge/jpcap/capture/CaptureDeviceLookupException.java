/*
 * Stand-in for jpcap's net.sourceforge.jpcap.capture.CaptureDeviceLookupException, which no registry serves:
 * thrown when the capture devices cannot be listed.
 */
package net.sourceforge.jpcap.capture;

public class CaptureDeviceLookupException extends Exception {

	public CaptureDeviceLookupException(String message, Throwable cause) {
		super(message, cause);
	}
}
