/*
 * Callback through which a Throwable is handed to a listener.
 */
package com.talnoro.packetcapture;

public interface TCPPacketExceptionListener {

	void tcpExceptionOccured(Throwable th);

}
