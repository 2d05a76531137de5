package com.talnoro.oauth;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.talnoro.utils.throwable.GHException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;

public class OAuthAccessToken {
	private String accessToken;

	private long nextRefresh = 0;

	/**
	 * Retrieves an OAuth access token, returning the previous result if the token has not expired.
	 * 
	 * @param endpoint
	 *            The endpoint to obtain the access token from
	 * @param parameters
	 *            Parameters required to obtain the access token
	 * @return The OAuth access token
	 * @throws GHException
	 *             If no access token could be obtained
	 * @throws IOException
	 *             If an error occurred getting the access token
	 */
	public synchronized String getToken(final AccessTokenGetter endpoint, final RefreshTokenParameters parameters)
			throws GHException, IOException {
		if (System.currentTimeMillis() > nextRefresh) {
			refreshAccessToken(endpoint, parameters);
		}
		return accessToken;
	}

	/**
	 * Clear any stored access token, forcing a refresh when next obtaining a token.
	 */
	public synchronized void clear() {
		accessToken = null;
		nextRefresh = 0;
	}

	private void refreshAccessToken(final AccessTokenGetter endpoint, final RefreshTokenParameters parameters)
			throws GHException, IOException {
		final String response = endpoint.get(createHeaders(), createBody(parameters));
		if (StringUtils.isNotBlank(response)) {
			final JsonNode data = new ObjectMapper().readTree(response);
			accessToken = String.format("%s %s", //
					data.at("/token_type").asText(), //
					data.at("/access_token").asText());

			final JsonNode expiresIn = data.at("/expires_in");
			if (expiresIn != null) {
				nextRefresh = System.currentTimeMillis()
						+ TimeUnit.SECONDS.toMillis(/* Expire a bit early to be sure */ expiresIn.asLong() - 60);
			} else {
				nextRefresh = 0;
			}
		} else {
			throw new GHException("Unable to update access_token");
		}
	}

	private Map<String, String> createHeaders() {
		final Map<String, String> headers = new HashMap<>();
		headers.put("Accept", "application/json");
		headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		return headers;
	}

	private byte[] createBody(final RefreshTokenParameters parameters) throws UnsupportedEncodingException {
		// Indicates the grant type used
		final StringBuilder body = new StringBuilder("grant_type=refresh_token");

		// The refresh token needed to make the request
		appendParameter(body, "refresh_token", parameters.getRefreshToken());

		// A space delimited list of permissions that the application requires
		appendParameter(body, "scopes", parameters.getScopes());

		// The client_id provided when you registered your application
		appendParameter(body, "client_id", parameters.getClientId());

		// The client_secret provided when you registered your application
		appendParameter(body, "client_secret", parameters.getClientSecret());

		// The client assertion (JSON Web Token - JWT), if client authentication is required
		if (appendParameter(body, "client_assertion", parameters.getClientAssertion())) {
			body.append("&client_assertion_type=urn:ietf:params:oauth:client-assertion-type:jwt-bearer");
		}

		return body.toString().getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Appends the parameter to the StringBuilder with an leading '&', assuming that the value is
	 * not blank,URL encoding the value too. Returns whether it was output.
	 */
	private static boolean appendParameter(final StringBuilder sb, final String parameterName, final String value)
			throws UnsupportedEncodingException {
		if (StringUtils.isBlank(value)) {
			return false;
		}
		sb.append('&');
		sb.append(parameterName);
		sb.append('=');
		sb.append(URLEncoder.encode(value, StandardCharsets.UTF_8.name()));
		return true;
	}
}
