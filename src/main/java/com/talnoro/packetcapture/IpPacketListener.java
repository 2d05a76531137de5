package com.talnoro.packetcapture;

import net.sourceforge.jpcap.capture.PacketListener;

/**
 * Told of each packet that a capture delivers, and of a failure of the capture.
 */
interface IpPacketListener extends PacketListener {

	void exceptionOccured(Throwable th);

}
