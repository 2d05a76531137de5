package com.talnoro.packetcapture;

import net.sourceforge.jpcap.net.TCPPacket;

/**
 * One direction of a TCP connection: from a source address and port to a destination address and
 * port.
 */
final class StreamKey {
	private final String srcAddress;
	private final int srcPort;
	private final String dstAddress;
	private final int dstPort;

	private StreamKey(final String srcAddress, final int srcPort, final String dstAddress, final int dstPort) {
		this.srcAddress = srcAddress;
		this.srcPort = srcPort;
		this.dstAddress = dstAddress;
		this.dstPort = dstPort;
	}

	static StreamKey valueOf(final TCPPacket packet) {
		return new StreamKey(packet.getSourceAddress(), packet.getSourcePort(), packet.getDestinationAddress(),
				packet.getDestinationPort());
	}

	/**
	 * @return the source address of this direction
	 */
	String getAddress() {
		return srcAddress;
	}

	/**
	 * @return the opposite direction of the same connection
	 */
	StreamKey getOtherEnd() {
		return new StreamKey(dstAddress, dstPort, srcAddress, srcPort);
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof StreamKey)) {
			return false;
		}
		final StreamKey other = (StreamKey) obj;
		return srcPort == other.srcPort && dstPort == other.dstPort && srcAddress.equals(other.srcAddress)
				&& dstAddress.equals(other.dstAddress);
	}

	@Override
	public int hashCode() {
		return ((srcAddress.hashCode() * 31 + srcPort) * 31 + dstAddress.hashCode()) * 31 + dstPort;
	}

	@Override
	public String toString() {
		return srcAddress + ":" + srcPort + " -> " + dstAddress + ":" + dstPort;
	}
}
