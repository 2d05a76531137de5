package com.talnoro.packetcapture;

import com.talnoro.common.nls.GHMessages;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.jpcap.capture.CaptureDeviceOpenException;
import net.sourceforge.jpcap.capture.InvalidFilterException;

/**
 * Shares one packet capture among the listeners to the same device and filter: the capture starts
 * with its first listener and stops with its last.
 */
class PacketCaptureManager {
	private static final PacketCaptureManager s_manager = new PacketCaptureManager();

	private final Map<List<String>, GHPacketCapture> m_captures = new HashMap<List<String>, GHPacketCapture>();

	static PacketCaptureManager getManager() {
		return s_manager;
	}

	/**
	 * @param timeout
	 *            the listener's read timeout; a capture runs until its last listener leaves, so it
	 *            does not use it
	 */
	synchronized void startListeningToPacketCapture(final IpPacketListener listener, final String deviceName,
			final String filter, final long timeout) throws TCPPacketException {
		final List<String> key = Arrays.asList(deviceName, filter);
		GHPacketCapture capture = m_captures.get(key);
		if (capture != null) {
			capture.addPacketListener(listener);
			return;
		}

		capture = new GHPacketCapture();
		capture.addPacketListener(listener);
		try {
			capture.start(deviceName, filter);
		} catch (final CaptureDeviceOpenException e) {
			throw new TCPPacketException(GHMessages.PacketCaptureManager_unableInitializePacketCaptureException, e);
		} catch (final InvalidFilterException e) {
			throw new TCPPacketException(GHMessages.PacketCaptureManager_unableInitializePacketCaptureException, e);
		}
		m_captures.put(key, capture);
	}

	synchronized void stopListeningToPacketCapture(final IpPacketListener listener, final String deviceName,
			final String filter) throws TCPPacketException {
		final List<String> key = Arrays.asList(deviceName, filter);
		final GHPacketCapture capture = m_captures.get(key);
		if (capture == null) {
			return;
		}

		capture.removePacketListener(listener);
		if (!capture.hasPacketListeners()) {
			m_captures.remove(key);
			capture.stop();
		}
	}
}
