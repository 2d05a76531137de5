/*
 * Stand-in for jpcap's net.sourceforge.jpcap.net.TCPPacket, which no registry serves:
 * a captured TCP segment with its sequence number and flags.
 */
package net.sourceforge.jpcap.net;

import net.sourceforge.jpcap.util.Timeval;

public class TCPPacket extends Packet {
	private final long sequenceNumber;
	private final boolean syn;
	private final boolean ack;
	private final boolean fin;
	private final boolean rst;

	public TCPPacket(Timeval timeval, String sourceAddress, int sourcePort, String destinationAddress,
			int destinationPort, byte[] data, long sequenceNumber, boolean syn, boolean ack, boolean fin, boolean rst) {
		super(timeval, sourceAddress, sourcePort, destinationAddress, destinationPort, data);
		this.sequenceNumber = sequenceNumber;
		this.syn = syn;
		this.ack = ack;
		this.fin = fin;
		this.rst = rst;
	}

	public long getSequenceNumber() {
		return sequenceNumber;
	}

	public byte[] getTCPData() {
		return getData();
	}

	public boolean isSyn() {
		return syn;
	}

	public boolean isAck() {
		return ack;
	}

	public boolean isFin() {
		return fin;
	}

	public boolean isRst() {
		return rst;
	}

	@Override
	public String toString() {
		return super.toString() + " seq=" + sequenceNumber + (syn ? " SYN" : "") + (ack ? " ACK" : "")
				+ (fin ? " FIN" : "") + (rst ? " RST" : "");
	}
}
