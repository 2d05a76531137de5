package com.talnoro.utils.http;

import java.io.IOException;

/**
 * End result of a call against one of the Apache HTTP Client frameworks. This
 * abstraction encapsulates all the potential call results. Obviously there are
 * more nuanced calls that spelling out in the abstraction this client shields
 * clients from the API spread between the different versions of the Apache
 * framework. If you need that more nuanced information then you can guarantee
 * access at a projection of this API.
 */
public abstract class ApacheHttpClientResponse {

	public abstract String getHttpVersion();

	public abstract int getStatusCode();

	public abstract String getStatusText();

	public abstract byte[] getBody() throws IOException;

	public abstract void releaseConnection();

	private final NameValueArrayCursor<?> cursor;

	protected ApacheHttpClientResponse(NameValueArrayCursor<?> cursor) {
		this.cursor = cursor;
	}

	public NameValueCursor getHeaders() {
		this.cursor.reset();
		return this.cursor;
	}

	public NameValueCursor getHeaders(String name) {
		this.cursor.reset();
		return this.cursor.filter(name);
	}

	public String getHeader(String name) {
		NameValueCursor filtered = getHeaders(name);
		filtered.next();
		return filtered.getValue();
	}
}
