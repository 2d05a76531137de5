/*
 * Wraps an HttpClient 3 HttpMethod as an ApacheHttpClientResponse. Headers are captured into a
 * cursor and the status line is cached at construction, while status code, text, body and
 * connection release go straight to the method. getHeaderGroup goes the other way, copying any
 * response's headers back into an HttpClient 3 HeaderGroup.
 */
package com.talnoro.utils.http;

import java.io.IOException;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HeaderGroup;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.StatusLine;

/**
 * Light way abstraction for an Apache HTTP Client response, since this is one of
 * the more ubiquitous Java HTTP clients. This implementation handles v3 of the
 * framework.
 */
public class ApacheHttpClient3Response extends ApacheHttpClientResponse {

	private final HttpMethod method;
	private final StatusLine statusLine;

	public ApacheHttpClient3Response(HttpMethod method) {
		super(new ApacheHttpClient3HeaderCursor(method.getResponseHeaders()));
		this.method = method;
		this.statusLine = method.getStatusLine();
	}

	/**
	 * getHeaders resets the cursor, so the walk starts at the first header; one Header is added
	 * per entry in order, keeping repeated names.
	 */
	public static HeaderGroup getHeaderGroup(ApacheHttpClientResponse response) {
		final HeaderGroup group = new HeaderGroup();
		final NameValueCursor headers = response.getHeaders();
		while (headers.next()) {
			group.addHeader(new Header(headers.getName(), headers.getValue()));
		}
		return group;
	}

	@Override public String getHttpVersion() {
		// The cached status line may be null, and the version is then null too.
		return statusLine == null ? null : statusLine.getHttpVersion();
	}

	@Override public int getStatusCode() {
		return method.getStatusCode();
	}

	@Override public String getStatusText() {
		return method.getStatusText();
	}

	@Override public byte[] getBody() throws IOException {
		return method.getResponseBody();
	}

	@Override public void releaseConnection() {
		method.releaseConnection();
	}
}
