/*
 * Stand-in for jpcap's net.sourceforge.jpcap.net.Packet, which no registry serves:
 * a captured IP packet with its ends, its capture time and its payload.
 */
package net.sourceforge.jpcap.net;

import net.sourceforge.jpcap.util.Timeval;

public class Packet {
	private final Timeval timeval;
	private final String sourceAddress;
	private final int sourcePort;
	private final String destinationAddress;
	private final int destinationPort;
	private final byte[] data;

	protected Packet(Timeval timeval, String sourceAddress, int sourcePort, String destinationAddress,
			int destinationPort, byte[] data) {
		this.timeval = timeval;
		this.sourceAddress = sourceAddress;
		this.sourcePort = sourcePort;
		this.destinationAddress = destinationAddress;
		this.destinationPort = destinationPort;
		this.data = data;
	}

	public Timeval getTimeval() {
		return timeval;
	}

	public String getSourceAddress() {
		return sourceAddress;
	}

	public int getSourcePort() {
		return sourcePort;
	}

	public String getDestinationAddress() {
		return destinationAddress;
	}

	public int getDestinationPort() {
		return destinationPort;
	}

	/** The payload that the packet carries. */
	public byte[] getData() {
		return data;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " " + sourceAddress + ":" + sourcePort + " -> " + destinationAddress + ":"
				+ destinationPort + " (" + data.length + " bytes)";
	}
}
