/*
 * Rebuilds captured TCP traffic into per-connection pairs of buffered streams and tells registered
 * listeners once both sides of a connection have been seen. Packets reach packetArrived and are
 * handed to addMessage; doProcess, which overrides the base's hook, handles each message by
 * finding or creating a Connection, advancing its status and writing the packet to the stream for
 * its direction. Each Connection sits in m_connections under both its key and the reversed key, so
 * packets from either end find the same object, and remove drops both entries together. start
 * registers with PacketCaptureManager using a pcap filter built from the hosts and port, and stop
 * unregisters and closes every connection.
 */
package com.talnoro.packetcapture;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.config.Config;
import com.talnoro.utils.SubscribeQueue;
import com.talnoro.utils.http.HostFilterType;
import com.talnoro.utils.throwable.SubscriberException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.logging.Logger;

import net.sourceforge.jpcap.net.Packet;
import net.sourceforge.jpcap.net.TCPPacket;

import org.apache.commons.lang.StringUtils;

public class TCPPacketHandler extends SubscribeQueue implements IpPacketListener {
	private static final Logger LOGGER = Logger.getLogger(TCPPacketHandler.class.getName());

	/**
	 * Read once at class load; true only when the pcap.debug system property is "true", and it
	 * gates all fine-level logging here.
	 */
	public static final boolean s_debug = Boolean.getBoolean("pcap.debug");

	private final String m_deviceName;
	private final String m_dstHost;
	private final String m_filter;
	private final Collection<TCPPacketHandlerListener> m_listeners = new CopyOnWriteArraySet<TCPPacketHandlerListener>();
	/**
	 * Holds each connection twice, once per direction, so the values contain duplicates.
	 */
	private final Map<StreamKey, Connection> m_connections = new ConcurrentHashMap<StreamKey, Connection>();
	private final long m_timeout;

	/**
	 * Builds the pcap filter expression, for example port 80, no srcHost and dstHost "h" gives "(
	 * tcp src port 80 or tcp dst port 80 )  and ( src host h or dst host h ) "; a port of zero or
	 * less matches any TCP. With both hosts set, traffic in either direction between them matches.
	 * When filtering is OFF or both hosts are empty, only the port part is returned.
	 */
	private static String getFilterString(String dstHost, String srcHost, int port, HostFilterType filterType) {
		
		String ports;
		if (port <= 0) {
			ports = "( tcp ) ";
		} else {
			ports = new StringBuilder("( tcp src port ").append(port).append(" or tcp dst port ").append(port).append(" ) ").toString();
		}
		
		String hosts = "" ;
		if (HostFilterType.OFF != filterType && (!StringUtils.isEmpty(srcHost) || !StringUtils.isEmpty(dstHost))) {
			if (StringUtils.isEmpty(srcHost)) {
				hosts = new StringBuilder("( src host ").append(dstHost).append(" or dst host ").append(dstHost).append(" ) ").toString();
			} else if (StringUtils.isEmpty(dstHost)) {
				hosts = new StringBuilder("( src host ").append(srcHost).append(" or dst host ").append(srcHost).append(" ) ").toString();
			} else {
				String srchosts = new StringBuilder("( src host ").append(srcHost).append(" and dst host ").append(dstHost).append(" ) ").toString();
				String dsthosts = new StringBuilder("( src host ").append(dstHost).append(" and dst host ").append(srcHost).append(" ) ").toString();
				hosts = new StringBuilder("( ").append(srchosts).append(" or ").append(dsthosts).append(" ) ").toString();
			}
			
			return new StringBuilder(ports).append(" and ").append(hosts).toString();
		} else {
			return ports;
		}
	}
	
	private TCPPacketHandler(String device, String dstHost, long timeout, String filter) {
		super(filter);
		// A blank device name is replaced by one chosen from the devices found on this machine.
		m_deviceName = Utils.makeDecentAttemptToFindASuitableDevice(device);
		m_timeout = timeout;
		m_filter = filter;
		m_dstHost = dstHost;
	}
	
	public TCPPacketHandler(String device, String srcHost, String dstHost, int port, long timeout, Config configuration) {
		// A null configuration behaves as HostFilterType.ON; otherwise the "filter" setting
		// decides, defaulting to ON.
		this(device, dstHost, timeout, getFilterString(dstHost, srcHost, port, configuration == null ? HostFilterType.ON :  configuration.getEnum(HostFilterType.class, "filter", HostFilterType.ON)));
	}

	public void addHandlerListener(TCPPacketHandlerListener l) {
		m_listeners.add(l);
	}

	/**
	 * Returns false for anything that is not a TCPPacket, true once a TCP packet has been handled,
	 * even when it is dropped.
	 */
	@Override
	protected boolean doProcess(Object message) {
		if (!(message instanceof TCPPacket)) {
			return false;
		}
		TCPPacket packet = (TCPPacket) message;
		
		if (s_debug) {
			LOGGER.fine("");
			LOGGER.fine(packet.toString());
		}
		
		StreamKey key = StreamKey.valueOf(packet);
		// Never null: getConnection creates and registers a connection when none exists for either
		// direction.
		Connection conn = getConnection(key, packet);
		
		// A reset discards the connection in both directions without writing the packet.
		if (packet.isRst()) {
			remove(conn);
			return true;
		}
		
		TCPBufferedDataStream dataStream;
		// A key equal to the connection's own key means the packet travels in the source
		// direction.
		if (key.equals(conn.getKey())) {
			dataStream = conn.getSourceStream();
		} else {
			dataStream = conn.getDestinationStream();
		}
		
		// HANDSHAKING falls into ESTABLISHED so the packet is written below; in TIME_WAIT an ACK
		// removes the connection and the packet is dropped; CLOSE_WAIT writes the packet itself
		// and a second FIN moves on to TIME_WAIT.
		switch (conn.getStatus()) {
			case HANDSHAKING:
				handshake(key, conn);
			case ESTABLISHED:
				// Pass on data
				break;
			case TIME_WAIT:
				if (packet.isAck()) {
					remove(conn);
				}
				// fall through
			default:
				return true;
			case CLOSE_WAIT:
				dataStream.write(packet);
				if (packet.isFin()) {
					conn.setStatus(Status.TIME_WAIT);
				}
				return true;
		}

		if (s_debug) {
			LOGGER.fine(new StringBuilder("Packet while ").append(conn.getStatus()).append(": ").append(new String(packet.getData())).toString());
		}
		dataStream.write(packet);

		// The first FIN moves the connection to CLOSE_WAIT, where the other side's data is still
		// written until its own FIN.
		if (packet.isFin()) {
			conn.setStatus(Status.CLOSE_WAIT);
		}
		return true;
	}

	@Override
	public void exceptionOccured(Throwable e) {
		for (TCPPacketHandlerListener l : m_listeners) {
			l.tcpExceptionOccured(e);
		}		
	}

	private void fireTCPConnectionStarted(TCPBufferedDataStream srcDataStream, TCPBufferedDataStream dstDataStream, String connectionDescription) {
		for (TCPPacketHandlerListener l : m_listeners) {
			l.tcpConnectionStarted(srcDataStream, dstDataStream, connectionDescription);
		}
	}

	/**
	 * A SYN without ACK comes from the initiator, so its key is used as is; a SYN+ACK is the
	 * reply, so the reversed key keeps the initiator as the connection's source.
	 */
	private Connection getConnection(StreamKey key, TCPPacket packet) {
		Connection conn = m_connections.get(key);
		if (conn != null) {
			return conn;
		}
		
		if (packet.isSyn()) {
			if (!packet.isAck()) {
				return newConnection(key);
			} else {
				return newConnection(key.getOtherEnd());
			}
		}
		
		// We can't know the order of <source> and <destination> in the packet itself if we
		// got somehow to this line of code.
		
		// If they specified a destination, orient the key so that host is the other end.
		if (m_dstHost != null) {
			// If an exception is thrown we'll just ignore dstHost - can't risk losing any data.
			try {
				// Orients the key so that its other end resolves to the configured destination
				// host; a failed lookup leaves the key unchanged.
				if (!InetAddress.getByName(m_dstHost).equals(InetAddress.getByName(key.getOtherEnd().getAddress()))) {
					key = key.getOtherEnd();
				}
			} catch(UnknownHostException e) {
			}
		}
		return newConnection(key);
	}
	
	/**
	 * Marks the side whose packet arrived as active; when both sides have been seen, listeners get
	 * tcpConnectionStarted exactly once, because later calls return early.
	 */
	private void handshake(StreamKey key, Connection conn) {
		if (conn.isSourceActive() && conn.isDestinationActive()) {
			// Already done - no need to check.
			return;
		}
		
		boolean isSourceActive = key.equals(conn.getKey());
		
		if (isSourceActive) {
			conn.setSourceActive(true);
		} else {
			conn.setDestinationActive(true);
		}
		
		if (conn.isSourceActive() && conn.isDestinationActive()) {
			fireTCPConnectionStarted(conn.getSourceStream(), conn.getDestinationStream(), conn.toString());
			conn.setStatus(Status.ESTABLISHED);
		}
	}
	
	private Connection newConnection(StreamKey key) {
		Connection conn = new Connection(key, m_timeout);
		add(conn);
		return conn;		
	}

	public void packetArrived(Packet newPacket) {
		addMessage(newPacket);
	}
	
	private void add(Connection conn) {
		m_connections.put(conn.getKey(), conn);
		m_connections.put(conn.getKey().getOtherEnd(), conn);
	}
	
	private void remove(Connection conn) {
		m_connections.remove(conn.getKey());
		m_connections.remove(conn.getKey().getOtherEnd());
		conn.close();
	}

	private void removeAll() {
		// Copying into a set keeps one entry per connection, so close runs once for each even
		// though every connection is mapped twice.
		for (Connection conn : new HashSet<Connection>(m_connections.values())) {
			remove(conn);
		}
    }

	public void removeHandlerListener(TCPPacketHandlerListener l) {
		m_listeners.remove(l);
	}

	@Override
	protected boolean start() throws SubscriberException {
		if (s_debug) {
			LOGGER.fine("STARTING the capture of packets");
		}		
		try {
			PacketCaptureManager.getManager().startListeningToPacketCapture(this, m_deviceName, m_filter, m_timeout);
		} catch (TCPPacketException e) {
			throw new SubscriberException(GHMessages.TCPPacketHandler_deviceConfigErrorException, e);
		}
		return true;
	}
	
	@Override
	protected void stop() {
		if (s_debug) {
			LOGGER.fine("STOPPING the capture of packets");
		}		
		try {
			// A failure to unregister is only printed, and connections are still closed
			// afterwards.
			PacketCaptureManager.getManager().stopListeningToPacketCapture(this, m_deviceName, m_filter);
		} catch (TCPPacketException e) {
			e.printStackTrace();
		}
		removeAll();
	}

	/**
	 * Lifecycle driven by doProcess: HANDSHAKING until both sides send, ESTABLISHED, CLOSE_WAIT
	 * after the first FIN, TIME_WAIT after the second, then removal on an ACK.
	 */
	enum Status {
		HANDSHAKING,
		ESTABLISHED,
		// TIME_WAIT is not an accurate reflection of real TCP timings; the connection
		// is removed once the final ACK is seen.
		TIME_WAIT,
		CLOSE_WAIT,
	}
}
