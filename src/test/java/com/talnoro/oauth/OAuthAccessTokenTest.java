package com.talnoro.oauth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpServer;
import com.talnoro.utils.throwable.GHException;
import com.talnoro.webclient.Body;
import com.talnoro.webclient.Message;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OAuthAccessTokenTest {

	private final Deque<String> answers = new ArrayDeque<>();
	private final List<String> requests = new ArrayList<>();
	private HttpServer server;
	private AccessTokenGetter endpoint;
	private final RefreshTokenParameters parameters = () -> "r1";

	@BeforeEach
	void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/token", exchange -> {
			requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] answer = answers.remove().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		String url = "http://localhost:" + server.getAddress().getPort() + "/token";
		endpoint = (headers, form) -> {
			Message message = new Message(url);
			message.send(new Body() {
				@Override
				public byte[] getBytes() {
					return form;
				}

				@Override
				public String getContentType() {
					return headers.get("Content-Type");
				}
			}, true);
			return message.getResponseAsString();
		};
	}

	@AfterEach
	void stopServer() {
		server.stop(0);
	}

	@Test
	void fetchesATokenOnceAndKeepsItUntilItExpires() throws Exception {
		answers.add("{\"token_type\":\"Bearer\",\"access_token\":\"abc\",\"expires_in\":3600}");
		OAuthAccessToken token = new OAuthAccessToken();
		assertEquals("Bearer abc", token.getToken(endpoint, parameters));
		assertEquals("Bearer abc", token.getToken(endpoint, parameters));
		assertEquals(List.of("grant_type=refresh_token&refresh_token=r1"), requests);
	}

	@Test
	void anExpiredTokenIsFetchedAgainAndAnEmptyAnswerFails() throws Exception {
		answers.add("{\"token_type\":\"Bearer\",\"access_token\":\"old\",\"expires_in\":30}");
		answers.add("{\"token_type\":\"Bearer\",\"access_token\":\"new\",\"expires_in\":3600}");
		answers.add("");
		OAuthAccessToken token = new OAuthAccessToken();
		assertEquals("Bearer old", token.getToken(endpoint, parameters));
		assertEquals("Bearer new", token.getToken(endpoint, parameters));
		token.clear();
		assertThrows(GHException.class, () -> token.getToken(endpoint, parameters));
		assertEquals(3, requests.size());
	}
}
