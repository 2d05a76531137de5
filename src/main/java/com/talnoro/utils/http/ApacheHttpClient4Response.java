package com.talnoro.utils.http;

import com.google.common.io.ByteStreams;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.util.EntityUtils;

/**
 * Light way abstraction for an Apache HTTP Client response, since this is one of
 * the more ubiquitous Java HTTP clients. This implementation handles v4 of the
 * framework.
 */
public class ApacheHttpClient4Response extends ApacheHttpClientResponse {

	private final HttpResponse response;
	private final StatusLine statusLine;

	public ApacheHttpClient4Response(HttpResponse response) {
		super(new ApacheHttpClient4HeaderCursor(response.getAllHeaders()));
		this.response = response;
		this.statusLine = response.getStatusLine();
	}

	@Override public String getHttpVersion() {
		return response.getProtocolVersion().toString();
	}

	@Override public int getStatusCode() {
		return statusLine.getStatusCode();
	}

	@Override public String getStatusText() {
		return statusLine.getReasonPhrase();
	}

	@Override public byte[] getBody() throws IOException {
		final HttpEntity entity = response.getEntity();
		if (entity == null) {
			return null;
		} else {
			return ByteStreams.toByteArray(entity.getContent());
		}
	}

	@Override public void releaseConnection() {
		try {
			// for HTTPClient4, we release the connection by guaranteeing that
			// the underlying entity body has been "consumed"
			EntityUtils.consume(response.getEntity());

		} catch (IOException ignore) {
			// not worried about this for the pool
		}
	}
}
