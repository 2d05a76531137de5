/*
 * Part of the stand-in for the control server's client library (com.greenhat.vie.comms*), which no registry serves.
 * Sends one request to a URL of the control server over HTTP and answers the body of its reply. A security token,
 * where there is one, goes in the Authorization header as the agent's own downloads send it.
 */
package com.greenhat.vie.comms.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ObjectCommunicatorImpl {

	public static class SecurityToken {
		public final String securityToken;

		public SecurityToken(String securityToken) {
			this.securityToken = securityToken;
		}
	}

	private static final int TIMEOUT_MILLIS = 30000;

	private final String url;
	private final SecurityToken token;

	public ObjectCommunicatorImpl(String url, SecurityToken token) {
		this.url = url;
		this.token = token;
	}

	/**
	 * @return the reply's body, or null when it has none
	 * @throws InvalidObjectException when the server answers with an error status
	 */
	protected String send(String method, byte[] body) throws IOException, InvalidObjectException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod(method);
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			if (token != null && token.securityToken != null) {
				connection.setRequestProperty("Authorization", "X-Jazz-Session " + token.securityToken);
			}
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body);
				}
			}
			int status = connection.getResponseCode();
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			String reply = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
			if (status >= 300) {
				throw new InvalidObjectException("HTTP " + status + " from " + url + ": " + reply, status, null);
			}
			return reply.isEmpty() ? null : reply;
		} finally {
			connection.disconnect();
		}
	}
}
