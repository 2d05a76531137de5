/*
 * Adds to the jpcap packet listener a callback that receives an exception.
 */
package com.talnoro.packetcapture;

import net.sourceforge.jpcap.capture.PacketListener;

public interface TCPPacketListener extends PacketListener {
    public void exceptionOccured(Exception exception);
}
