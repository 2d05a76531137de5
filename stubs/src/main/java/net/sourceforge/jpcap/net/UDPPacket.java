/*
 * Stand-in for jpcap's net.sourceforge.jpcap.net.UDPPacket, which no registry serves: a captured UDP datagram.
 */
package net.sourceforge.jpcap.net;

import net.sourceforge.jpcap.util.Timeval;

public class UDPPacket extends Packet {

	public UDPPacket(Timeval timeval, String sourceAddress, int sourcePort, String destinationAddress,
			int destinationPort, byte[] data) {
		super(timeval, sourceAddress, sourcePort, destinationAddress, destinationPort, data);
	}
}
