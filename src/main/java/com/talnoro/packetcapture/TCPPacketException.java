/*
 * Checked exception with a message and an optional cause.
 */
package com.talnoro.packetcapture;

public class TCPPacketException extends Exception {

	public TCPPacketException(final String message) {
		super(message);
	}

	public TCPPacketException(final String string, final Throwable th) {
		super(string, th);
	}

}
