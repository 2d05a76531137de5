/*
 * Stand-in for jpcap's net.sourceforge.jpcap.capture.PacketCapture, which no registry serves.
 * Only the members that the project calls; the capture itself is handed on to pcap4j (and through
 * it to the system's libpcap), and each captured TCP or UDP packet goes to the listeners.
 */
package net.sourceforge.jpcap.capture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sourceforge.jpcap.net.Packet;
import net.sourceforge.jpcap.net.TCPPacket;
import net.sourceforge.jpcap.net.UDPPacket;
import net.sourceforge.jpcap.util.Timeval;

import org.pcap4j.core.BpfProgram.BpfCompileMode;
import org.pcap4j.core.NotOpenException;
import org.pcap4j.core.PcapHandle;
import org.pcap4j.core.PcapNativeException;
import org.pcap4j.core.PcapNetworkInterface;
import org.pcap4j.core.PcapNetworkInterface.PromiscuousMode;
import org.pcap4j.core.Pcaps;
import org.pcap4j.packet.IpPacket;
import org.pcap4j.packet.TcpPacket;
import org.pcap4j.packet.UdpPacket;

public class PacketCapture {
	private final List<PacketListener> listeners = new CopyOnWriteArrayList<>();
	private volatile PcapHandle handle;

	/**
	 * @return one entry a device: its name, then, where the system describes it, a new line and the
	 *         description.
	 */
	public static String[] lookupDevices() throws CaptureDeviceLookupException {
		try {
			final List<String> devices = new ArrayList<>();
			for (final PcapNetworkInterface device : Pcaps.findAllDevs()) {
				final String description = device.getDescription();
				devices.add(description == null ? device.getName() : device.getName() + "\n  " + description);
			}
			return devices.toArray(new String[0]);
		} catch (final PcapNativeException e) {
			throw new CaptureDeviceLookupException(e.getMessage(), e);
		}
	}

	public void addPacketListener(final PacketListener listener) {
		listeners.add(listener);
	}

	public void removePacketListener(final PacketListener listener) {
		listeners.remove(listener);
	}

	public void open(final String device, final int snapLength, final boolean promiscuous, final int timeoutMillis)
			throws CaptureDeviceOpenException {
		try {
			final PcapNetworkInterface nif = Pcaps.getDevByName(device);
			if (nif == null) {
				throw new CaptureDeviceOpenException("No capture device " + device, null);
			}
			handle = nif.openLive(snapLength, promiscuous ? PromiscuousMode.PROMISCUOUS : PromiscuousMode.NONPROMISCUOUS,
					timeoutMillis);
		} catch (final PcapNativeException e) {
			throw new CaptureDeviceOpenException(e.getMessage(), e);
		}
	}

	public void setFilter(final String filter, final boolean optimize) throws InvalidFilterException {
		try {
			openHandle().setFilter(filter, optimize ? BpfCompileMode.OPTIMIZE : BpfCompileMode.NONOPTIMIZE);
		} catch (final PcapNativeException e) {
			throw new InvalidFilterException(e.getMessage(), e);
		} catch (final NotOpenException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Captures count packets, or until endCapture where count is negative. A capture that endCapture
	 * ended closes the device.
	 */
	public void capture(final int count) {
		final PcapHandle pcap = openHandle();
		try {
			pcap.loop(count, (org.pcap4j.core.PacketListener) packet -> {
				final Packet p = toPacket(packet, new Timeval(pcap.getTimestamp().getTime()));
				if (p != null) {
					for (final PacketListener listener : listeners) {
						listener.packetArrived(p);
					}
				}
			});
		} catch (final InterruptedException e) {
			pcap.close();
		} catch (final PcapNativeException | NotOpenException e) {
			throw new IllegalStateException(e);
		}
	}

	public void endCapture() {
		try {
			openHandle().breakLoop();
		} catch (final NotOpenException e) {
			// already closed: nothing to end
		}
	}

	private PcapHandle openHandle() {
		if (handle == null) {
			throw new IllegalStateException("The capture device is not open");
		}
		return handle;
	}

	private static Packet toPacket(final org.pcap4j.packet.Packet packet, final Timeval time) {
		final IpPacket ip = packet.get(IpPacket.class);
		if (ip == null) {
			return null;
		}
		final String src = ip.getHeader().getSrcAddr().getHostAddress();
		final String dst = ip.getHeader().getDstAddr().getHostAddress();
		final TcpPacket tcp = ip.get(TcpPacket.class);
		if (tcp != null) {
			final TcpPacket.TcpHeader h = tcp.getHeader();
			return new TCPPacket(time, src, h.getSrcPort().valueAsInt(), dst, h.getDstPort().valueAsInt(),
					payload(tcp), h.getSequenceNumberAsLong(), h.getSyn(), h.getAck(), h.getFin(), h.getRst());
		}
		final UdpPacket udp = ip.get(UdpPacket.class);
		if (udp != null) {
			return new UDPPacket(time, src, udp.getHeader().getSrcPort().valueAsInt(), dst,
					udp.getHeader().getDstPort().valueAsInt(), payload(udp));
		}
		return null;
	}

	private static byte[] payload(final org.pcap4j.packet.Packet packet) {
		return packet.getPayload() == null ? new byte[0] : packet.getPayload().getRawData();
	}
}
