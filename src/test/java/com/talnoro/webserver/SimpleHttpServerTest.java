package com.talnoro.webserver;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talnoro.utils.http.HTTPMethod;
import com.talnoro.webclient.Message;
import com.talnoro.webclient.ParameterBody;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class SimpleHttpServerTest {

	private static SimpleHttpServer server;
	private static String url;

	@BeforeAll
	static void start() throws Exception {
		POSTProcessor greeter = (request, body, socket) -> {
			if (!request.getUri().endsWith("/greet")) {
				return false;
			}
			Map<String, String> params = URLUtils.parseURLParameters(body, RequestUtils.getContentTypeCharset(request));
			byte[] answer = ("hello " + URLUtils.unescapeURL(params.get("name"))).getBytes(StandardCharsets.UTF_8);
			new ResourceReply(request.getUri(), null, new ByteArrayInputStream(answer)).send(socket);
			return true;
		};
		server = new SimpleHttpServer("localhost", 0, socket -> new DefaultClientConnection(socket, List.of(greeter)));
		url = "http://localhost:" + server.start() + "/";
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	@Test
	void aPostedParameterIsAnswered() throws Exception {
		Message message = new Message(url, "greet");
		ParameterBody body = new ParameterBody();
		body.addParameter("name", "a&b");
		assertEquals(200, message.send(body, true));
		assertEquals("hello a&b", message.getResponseAsString());
		assertEquals("text/xml", message.getResponseContentType());
	}

	@Test
	void aGetOrAPostThatNoProcessorTakesIsRefused() throws Exception {
		assertEquals(405, new Message(url + "greet", HTTPMethod.GET).send(false));
		Message unknown = new Message(url, "other");
		assertEquals(400, unknown.send(new ParameterBody(), true));
		assertEquals(null, unknown.getResponse());
	}
}
