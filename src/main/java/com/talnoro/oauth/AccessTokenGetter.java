/*
 * Fetches a token response as text, given headers and a form-encoded body.
 */
package com.talnoro.oauth;

import com.talnoro.utils.throwable.GHException;

import java.io.IOException;
import java.util.Map;

public interface AccessTokenGetter {
	String get(Map<String, String> headers, byte[] formEncodedBody) throws IOException, GHException;
}
