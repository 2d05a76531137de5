/*
 * Forwards captured UDP datagrams to a DataHandler, tagging each as going to or coming from a
 * remote host. The constructor resolves the capture device and builds a pcap filter from optional
 * remote and local hosts and ports; start and stop register and unregister this listener with
 * PacketCaptureManager under that device and filter. packetArrived passes each UDPPacket to
 * onData, and exceptions from that path, as well as failures in stop, go to onException.
 */
package com.talnoro.packetcapture;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.throwable.SubscriberException;

import java.net.InetAddress;
import java.util.Date;

import net.sourceforge.jpcap.net.Packet;
import net.sourceforge.jpcap.net.UDPPacket;

public class UDPPacketHandler implements IpPacketListener {

	public interface DataHandler {
		void onData(Direction direction, Date time, byte[] content, String sourceHost, int sourcePort, String destinationHost, int destinationPort);
		void onException(Throwable e);
		
		enum Direction {
			TO_REMOTE,
			FROM_REMOTE
		}
	}
	
	private final DataHandler dataHandler;
	private final String deviceName;
	private final String filterString;
	private final String remoteIp;
	
	public UDPPacketHandler(DataHandler dataHandler, String deviceName, InetAddress remoteHost, String remotePort) {
		this(dataHandler, deviceName, remoteHost, remotePort, null, null);
	}
	
	public UDPPacketHandler(DataHandler dataHandler, 
							String deviceName,
							InetAddress remoteHost,
							String remotePort,
							InetAddress localHost,
							String localPort) {
		this.dataHandler = dataHandler;
		this.deviceName = Utils.makeDecentAttemptToFindASuitableDevice(deviceName);
		// With no remote host there is no host filter, and toDirection reports every packet as
		// TO_REMOTE.
		this.remoteIp = remoteHost == null ? null : remoteHost.getHostAddress();
		filterString = createFilter(remoteIp, remotePort, localHost == null ? null : localHost.getHostAddress(), localPort);
	}
	
	private static String createFilter(String remoteHost, String remotePort,
			String localHost, String localPort) {
		StringBuilder sb1 = new StringBuilder();
		addFilter(sb1, "dst", remoteHost, remotePort);
		addFilter(sb1, "src", localHost, localPort);
		
		StringBuilder sb2 = new StringBuilder();
		addFilter(sb2, "src", remoteHost, remotePort);
		addFilter(sb2, "dst", localHost, localPort);
		
		return or(sb1, sb2);
	}

	/**
	 * Appends a port term only for a positive port and a host term only for a non-null host,
	 * joining with " and " only when the builder already holds text.
	 */
	static void addFilter(StringBuilder sb, String side, String host, String port) {
		int _port = toInt(port);
		if (_port > 0) {
			if (sb.length() > 0) {
				sb.append(" and ");
			}
			sb.append("udp ").append(side).append(" port ").append(_port);
		}
		if (host != null) {
			if (sb.length() > 0) {
				sb.append(" and ");
			}
			sb.append(side).append(" host ").append(host);
		}
	}

	/**
	 * Parentheses are added only when both clauses are non-empty; a single non-empty clause is
	 * returned bare.
	 */
	static String or(StringBuilder sb1, StringBuilder sb2) {
		if (sb1.length() == 0) {
			if (sb2.length() == 0) {
				return "";
			} else {
				return sb2.toString();
			}
		} else if (sb2.length() == 0) {
			return sb1.toString();
		} else {
			return new StringBuilder().append("(").append(sb1.toString()).append(") or (").append(sb2.toString()).append(")").toString();
		}
	}
	
	/**
	 * Null, blank or non-numeric text yields 0, which addFilter treats as no port.
	 */
	private static int toInt(String value) {
		try {
			return value == null ? 0 : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
	/**
	 * Passes a timeout of 0 to the capture manager.
	 */
	public boolean start() throws SubscriberException {
		try {
			PacketCaptureManager.getManager().startListeningToPacketCapture(this, deviceName, filterString, 0);
		} catch (TCPPacketException e) {
			throw new SubscriberException(GHMessages.TCPPacketHandler_deviceConfigErrorException, e);
		}
		return true;
	}

	public void stop() {
		try {
			PacketCaptureManager.getManager().stopListeningToPacketCapture(this, deviceName, filterString);
		} catch (TCPPacketException e) {
			exceptionOccured(e);
		}
	}
	
	public void packetArrived(Packet packet) {
		try {
			if (packet instanceof UDPPacket) {
				final UDPPacket udpPacket = (UDPPacket) packet;
				dataHandler.onData(toDirection(udpPacket), 
						udpPacket.getTimeval().getDate(), 
						udpPacket.getData(), 
						udpPacket.getSourceAddress(), 
						udpPacket.getSourcePort(), 
						udpPacket.getDestinationAddress(), 
						udpPacket.getDestinationPort());
			}
		} catch (Exception e) {
			exceptionOccured(e);
		}
	}

	private DataHandler.Direction toDirection(UDPPacket udpPacket) {
		// Compares the packet's destination as a string with the getHostAddress form of the remote
		// host; any other destination counts as FROM_REMOTE.
		if (remoteIp != null && !udpPacket.getDestinationAddress().equals(remoteIp)) {
			return DataHandler.Direction.FROM_REMOTE;
		}
		return DataHandler.Direction.TO_REMOTE;
	}

	@Override
	public void exceptionOccured(Throwable e) {
		dataHandler.onException(e);
	}
}
