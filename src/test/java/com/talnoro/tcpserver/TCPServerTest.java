package com.talnoro.tcpserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class TCPServerTest {

	@Test
	void handsTheBytesOfAConnectionOnAnEphemeralPortToItsListener() throws Exception {
		BlockingQueue<String> received = new ArrayBlockingQueue<>(1);
		TCPServer server = new TCPServer();
		server.addTCPServerListener(socket -> {
			try (Socket s = socket) {
				received.add(new String(s.getInputStream().readAllBytes(), StandardCharsets.US_ASCII));
			} catch (IOException e) {
				received.add(e.toString());
			}
		});
		int port = server.start(0, "http");
		try (Socket client = new Socket(InetAddress.getLoopbackAddress(), port)) {
			client.getOutputStream().write("hello".getBytes(StandardCharsets.US_ASCII));
		}
		assertEquals("hello", received.poll(5, TimeUnit.SECONDS));
		assertEquals(port, ((InetSocketAddress) server.getAttemptedBindAddress()).getPort());
		server.stop();
		assertFalse(server.isRunning());
	}

	@Test
	void aFailedBindClosesTheServerSocket() throws Exception {
		List<ServerSocket> created = new ArrayList<>();
		TCPServer server = new TCPServer(false, created::add);
		try (ServerSocket taken = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			assertThrows(IOException.class, () -> server.start(taken.getInetAddress().getHostAddress(), taken.getLocalPort(), "http"));
		}
		assertTrue(created.get(0).isClosed());
	}

	@Test
	void waitingForASocketThatIsAlreadyDispatchedReturns() throws Exception {
		TCPSocketCache cache = new TCPSocketCache() {
			@Override
			protected TCPSocketWrapper createSocketWrapper(Socket socket, String correlationId, long timeout) {
				return new TCPSocketWrapper(socket, correlationId, timeout) {
					@Override
					public void dispose() {
					}
				};
			}
		};
		try (Socket socket = new Socket()) {
			cache.cacheSocket("id", socket, TCPSocketWrapper.DONT_EXPIRE);
			assertSame(socket, cache.getCachedSocketForDispatch("id"));
			cache.notifyDispatch("id");
			assertTimeoutPreemptively(Duration.ofSeconds(5), () -> cache.waitForDispatch("id", 0));
		} finally {
			cache.close();
		}
	}
}
