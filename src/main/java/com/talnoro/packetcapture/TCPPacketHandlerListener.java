package com.talnoro.packetcapture;

/**
 * Told by a {@link TCPPacketHandler} of each TCP connection it captures, once both ends have
 * spoken, and of failures.
 */
public interface TCPPacketHandlerListener extends TCPPacketExceptionListener {

	/**
	 * @param srcDataStream
	 *            the bytes that the connecting end sends
	 * @param dstDataStream
	 *            the bytes that the other end sends back
	 * @param connectionDescription
	 *            the two ends of the connection
	 */
	void tcpConnectionStarted(TCPBufferedDataStream srcDataStream, TCPBufferedDataStream dstDataStream,
			String connectionDescription);

}
