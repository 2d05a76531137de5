package com.talnoro.packetcapture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.sourceforge.jpcap.capture.PacketCapture;

import org.junit.jupiter.api.Test;

/** Captures on the loopback device, which needs libpcap and the right to capture (root). */
class UDPPacketHandlerTest {
	static final InetAddress LOCALHOST = InetAddress.getLoopbackAddress();

	static String loopbackDevice() throws Exception {
		return NetworkInterface.getByInetAddress(LOCALHOST).getName();
	}

	private static class Received implements UDPPacketHandler.DataHandler {
		final BlockingQueue<String> data = new LinkedBlockingQueue<>();

		@Override
		public void onData(Direction direction, Date time, byte[] content, String sourceHost, int sourcePort,
				String destinationHost, int destinationPort) {
			data.add(direction + " " + destinationHost + ":" + destinationPort + " "
					+ new String(content, StandardCharsets.US_ASCII));
		}

		@Override
		public void onException(Throwable e) {
			data.add(e.toString());
		}
	}

	private static void send(DatagramSocket receiver, String text) throws Exception {
		byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
		try (DatagramSocket sender = new DatagramSocket(0, LOCALHOST)) {
			sender.send(new DatagramPacket(bytes, bytes.length, LOCALHOST, receiver.getLocalPort()));
		}
	}

	@Test
	void aDatagramReachesTheDataHandler() throws Exception {
		try (DatagramSocket receiver = new DatagramSocket(0, LOCALHOST)) {
			Received received = new Received();
			UDPPacketHandler handler = new UDPPacketHandler(received, loopbackDevice(), LOCALHOST,
					String.valueOf(receiver.getLocalPort()));
			handler.start();
			try {
				send(receiver, "ping");
				assertEquals("TO_REMOTE " + LOCALHOST.getHostAddress() + ":" + receiver.getLocalPort() + " ping",
						received.data.poll(5, TimeUnit.SECONDS));
			} finally {
				handler.stop();
			}
		}
	}

	@Test
	void handlersOnOneDeviceAndFilterShareACaptureUntilTheLastStops() throws Exception {
		try (DatagramSocket receiver = new DatagramSocket(0, LOCALHOST)) {
			String port = String.valueOf(receiver.getLocalPort());
			Received first = new Received();
			Received second = new Received();
			UDPPacketHandler firstHandler = new UDPPacketHandler(first, loopbackDevice(), LOCALHOST, port);
			UDPPacketHandler secondHandler = new UDPPacketHandler(second, loopbackDevice(), LOCALHOST, port);
			firstHandler.start();
			secondHandler.start();
			try {
				send(receiver, "one");
				assertTrue(first.data.poll(5, TimeUnit.SECONDS).endsWith(" one"));
				assertTrue(second.data.poll(5, TimeUnit.SECONDS).endsWith(" one"));
				firstHandler.stop();
				send(receiver, "two");
				assertTrue(second.data.poll(5, TimeUnit.SECONDS).endsWith(" two"));
				assertNull(first.data.poll(200, TimeUnit.MILLISECONDS));
			} finally {
				firstHandler.stop();
				secondHandler.stop();
			}
			// the capture stopped with its last listener: a new one starts afresh on the same filter
			Received third = new Received();
			UDPPacketHandler thirdHandler = new UDPPacketHandler(third, loopbackDevice(), LOCALHOST, port);
			thirdHandler.start();
			try {
				send(receiver, "three");
				assertTrue(third.data.poll(5, TimeUnit.SECONDS).endsWith(" three"));
			} finally {
				thirdHandler.stop();
			}
		}
	}

	@Test
	void theDeviceListIncludesLoopbackAndAnUnnamedDeviceIsChosenFromIt() throws Exception {
		List<String> names = Arrays.stream(PacketCapture.lookupDevices())
				.map(id -> TCPCaptureUtils.tokeniseDeviceID(id)[0]).toList();
		assertTrue(names.contains(loopbackDevice()), names.toString());
		String chosen = Utils.makeDecentAttemptToFindASuitableDevice(" ");
		assertTrue(names.contains(chosen), chosen);
		if (names.stream().anyMatch(name -> name.contains("eth"))) {
			assertTrue(chosen.contains("eth"), chosen);
		}
		assertEquals("lo", Utils.makeDecentAttemptToFindASuitableDevice("lo"));
	}
}
