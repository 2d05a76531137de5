/*
 * Adapts an HttpClient 3 Header array to the name/value cursor by reading each element's name and
 * value.
 */
package com.talnoro.utils.http;

import org.apache.commons.httpclient.Header;

class ApacheHttpClient3HeaderCursor extends NameValueArrayCursor<Header> {

	public ApacheHttpClient3HeaderCursor(Header[] headers) {
		super(headers);
	}

	@Override public String nameFor(Header element) {
		return element.getName();
	}

	@Override public String valueFor(Header element) {
		return element.getValue();
	}
}
