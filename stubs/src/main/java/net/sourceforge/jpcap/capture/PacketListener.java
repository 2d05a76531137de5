/*
 * Stand-in for jpcap's net.sourceforge.jpcap.capture.PacketListener, which no registry serves:
 * told of each packet that a PacketCapture captures.
 */
package net.sourceforge.jpcap.capture;

import net.sourceforge.jpcap.net.Packet;

public interface PacketListener {

	void packetArrived(Packet packet);
}
