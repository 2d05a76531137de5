package com.talnoro.packetcapture;

import static com.talnoro.packetcapture.UDPPacketHandlerTest.LOCALHOST;
import static com.talnoro.packetcapture.UDPPacketHandlerTest.loopbackDevice;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.utils.http.HostFilterType;
import com.talnoro.utils.throwable.SubscriberException;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.sourceforge.jpcap.capture.CaptureDeviceOpenException;
import net.sourceforge.jpcap.capture.InvalidFilterException;
import net.sourceforge.jpcap.net.TCPPacket;
import net.sourceforge.jpcap.util.Timeval;

import org.junit.jupiter.api.Test;

class TCPPacketHandlerTest {

	private static class Connections implements TCPPacketHandlerListener {
		final BlockingQueue<Object[]> started = new LinkedBlockingQueue<>();

		@Override
		public void tcpConnectionStarted(TCPBufferedDataStream src, TCPBufferedDataStream dst, String description) {
			started.add(new Object[] { src, dst, description });
		}

		@Override
		public void tcpExceptionOccured(Throwable th) {
			started.add(new Object[] { th });
		}

		Object[] next() throws InterruptedException {
			return started.poll(5, TimeUnit.SECONDS);
		}
	}

	private static String read(Object stream) throws IOException {
		return new String(((InputStream) stream).readAllBytes(), StandardCharsets.US_ASCII);
	}

	private static void send(Socket from, String text, Socket to) throws IOException {
		from.getOutputStream().write(text.getBytes(StandardCharsets.US_ASCII));
		to.getInputStream().readNBytes(text.length());
	}

	@Test
	void aTcpExchangeOnTheWatchedPortAloneReachesTheListenerInBothDirectionsInOrder() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, LOCALHOST)) {
			String host = LOCALHOST.getHostAddress();
			Connections connections = new Connections();
			TCPPacketHandler handler = new TCPPacketHandler(loopbackDevice(), host, host, server.getLocalPort(), 5000,
					null);
			handler.addHandlerListener(connections);
			handler.startProcessing();
			handler.startListening();
			String description;
			try {
				try (ServerSocket other = new ServerSocket(0, 1, LOCALHOST); Socket client = new Socket(LOCALHOST, other.getLocalPort());
						Socket accepted = other.accept()) {
					send(client, "on another port", accepted);
				}
				try (Socket client = new Socket(LOCALHOST, server.getLocalPort()); Socket accepted = server.accept()) {
					send(client, "GET one", accepted);
					send(accepted, "reply", client);
					send(client, " two", accepted);
					description = host + ":" + client.getLocalPort() + " -> " + host + ":" + server.getLocalPort();
				}
				Object[] started = connections.next();
				assertEquals(description, started[2]);
				assertEquals("GET one two", read(started[0]));
				assertEquals("reply", read(started[1]));
			} finally {
				handler.stopListening();
				handler.stopProcessing();
			}
		}
	}

	@Test
	void withTheHostFilterOffThePortIsCapturedFromEveryHost() throws Exception {
		Config config = new SimpleXMLConfig();
		config.set("filter", HostFilterType.OFF);
		try (ServerSocket server = new ServerSocket(0, 1, LOCALHOST)) {
			Connections connections = new Connections();
			TCPPacketHandler handler = new TCPPacketHandler(loopbackDevice(), "192.0.2.1", "192.0.2.2",
					server.getLocalPort(), 5000, config);
			handler.addHandlerListener(connections);
			handler.startProcessing();
			handler.startListening();
			try {
				try (Socket client = new Socket(LOCALHOST, server.getLocalPort()); Socket accepted = server.accept()) {
					send(client, "seen", accepted);
				}
				assertEquals("seen", read(connections.next()[0]));
			} finally {
				handler.stopListening();
				handler.stopProcessing();
			}
		}
	}

	@Test
	void aBadFilterOrDeviceIsReportedWhenListeningStarts() throws Exception {
		TCPPacketHandler badFilter = new TCPPacketHandler(loopbackDevice(), "not a host (", null, 80, 1000, null);
		SubscriberException e = assertThrows(SubscriberException.class, badFilter::startListening);
		assertEquals(GHMessages.TCPPacketHandler_deviceConfigErrorException, e.getMessage());
		assertInstanceOf(InvalidFilterException.class, assertInstanceOf(TCPPacketException.class, e.getCause()).getCause());

		TCPPacketHandler badDevice = new TCPPacketHandler("no-such-device", null, null, 80, 1000, null);
		e = assertThrows(SubscriberException.class, badDevice::startListening);
		assertInstanceOf(CaptureDeviceOpenException.class, e.getCause().getCause());
	}

	private static TCPPacket packet(String src, int srcPort, String dst, int dstPort, long seq, String data, boolean rst) {
		return new TCPPacket(new Timeval(seq), src, srcPort, dst, dstPort, data.getBytes(StandardCharsets.US_ASCII),
				seq, false, true, false, rst);
	}

	@Test
	void aConnectionJoinedMidwayIsTurnedTowardsTheDestinationHostAndEndsOnReset() throws Exception {
		Connections connections = new Connections();
		TCPPacketHandler handler = new TCPPacketHandler("lo", null, "127.0.0.2", 80, 5000, null);
		handler.addHandlerListener(connections);
		handler.startProcessing();
		try {
			handler.packetArrived(packet("127.0.0.2", 80, "127.0.0.1", 5000, 900, "response", false));
			handler.packetArrived(packet("127.0.0.1", 5000, "127.0.0.2", 80, 100, "request", false));
			handler.packetArrived(packet("127.0.0.1", 5000, "127.0.0.2", 80, 107, "", true));
			Object[] started = connections.next();
			assertEquals("127.0.0.1:5000 -> 127.0.0.2:80", started[2]);
			assertEquals("request", read(started[0]));
			assertEquals("response", read(started[1]));
		} finally {
			handler.stopProcessing();
		}
	}
}
