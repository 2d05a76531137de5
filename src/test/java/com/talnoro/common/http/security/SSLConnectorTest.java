package com.talnoro.common.http.security;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.junit.jupiter.api.Test;

class SSLConnectorTest {

	@Test
	void endsInNegotiationFailedWhenNoAlgorithmConnects() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			Thread closer = new Thread(() -> {
				while (!server.isClosed()) {
					try (Socket s = server.accept()) {
						// closed at once
					} catch (Exception e) {
						return;
					}
				}
			});
			closer.setDaemon(true);
			closer.start();
			String url = "https://127.0.0.1:" + server.getLocalPort() + "/";
			assertThrows(SSLNegotiationFailedException.class, () -> new SSLConnector<String>().attemptConnect(() -> {
				GetMethod get = new GetMethod(url);
				try {
					new HttpClient().executeMethod(get);
					return get.getResponseBodyAsString();
				} finally {
					get.releaseConnection();
				}
			}));
		}
	}
}
