/*
 * Holds the state of one TCP connection, keyed by a StreamKey. It owns one buffered stream per
 * direction, and both streams share the same read timeout. Each side has its own active flag, and
 * the status starts at HANDSHAKING.
 */
package com.talnoro.packetcapture;

class Connection {
	private boolean destinationActive = false;
	private final TCPBufferedDataStream dstDataStream;
	private final StreamKey key;
	private boolean sourceActive = false;
	private final TCPBufferedDataStream srcDataStream;
	private TCPPacketHandler.Status status = TCPPacketHandler.Status.HANDSHAKING;

	Connection(final StreamKey key, final long timeout) {
		this.key = key;
		srcDataStream = new TCPBufferedDataStream(timeout);
		dstDataStream = new TCPBufferedDataStream(timeout);
	}

	/**
	 * Ends both directions. A reader blocked on either stream wakes and, once the queued in-order
	 * data is used up, gets end of stream.
	 */
	void close() {
		getSourceStream().writeFin();
		getDestinationStream().writeFin();
	}

	TCPBufferedDataStream getDestinationStream() {
		return dstDataStream;
	}

	StreamKey getKey() {
		return key;
	}

	TCPBufferedDataStream getSourceStream() {
		return srcDataStream;
	}

	TCPPacketHandler.Status getStatus() {
		return status;
	}

	boolean isDestinationActive() {
		return destinationActive;
	}

	boolean isSourceActive() {
		return sourceActive;
	}

	void setDestinationActive(final boolean active) {
		destinationActive = active;
	}

	void setSourceActive(final boolean active) {
		sourceActive = active;
	}
	
	void setStatus(final TCPPacketHandler.Status status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return key.toString();
	}
}
