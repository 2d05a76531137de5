package com.talnoro.oauth;

public interface RefreshTokenParameters {

	/**
	 * The refresh token needed to make the request
	 */
	String getRefreshToken();

	/**
	 * A space delimited list of scopes that the application requires
	 */
	default String getScopes() {
		return "";
	}

	/**
	 * The client_id provided when you registered your application
	 */
	default String getClientId() {
		return "";
	}

	/**
	 * The client_secret provided when you registered your application
	 */
	default String getClientSecret() {
		return "";
	}

	/**
	 * The client assertion (JSON Web Token - JWT), if client authentication is required
	 */
	default String getClientAssertion() {
		return "";
	}

}
