/*
 * A reply whose body is the whole content of a given stream, sent as text/xml with headers for the
 * location and parent. The constructor reads everything at once and closes the stream; a read
 * failure makes the reply a 404 with an empty body.
 */
package com.talnoro.webserver;

import com.google.common.base.CharMatcher;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

/**
 * This class represents an HTTP reply that includes a resource
 *
 */
public class ResourceReply extends Reply {
	private byte[] m_data = new byte[0];

	public ResourceReply(String location, String parent, InputStream is) {
		try {
			// The stream is read in full here, and the finally block closes it whether or not
			// reading succeeds.
			m_data = URLResourceReply.readAll(is);

			String encLocation = location;
			String encParent = parent;

			// if the string contains anything outside the ascii charset range,
			// URL-encode it as UTF-8 and announce that encoding in a header
			if ((location != null && !CharMatcher.ascii().matchesAllOf(location)) ||
			  (parent != null && !CharMatcher.ascii().matchesAllOf(parent))){
				// If either value is not ASCII, both non-null values are URL-encoded as UTF-8,
				// e.g. "/a/é" becomes "%2Fa%2F%C3%A9"; ASCII-only values are sent unchanged.
				addHeader("X-Content-Location-Encoding", "url;utf-8"); //$NON-NLS-1$
				if (location != null) {
					encLocation = URLEncoder.encode(location, "utf-8");
				}
				if (parent != null) {
					encParent = URLEncoder.encode(parent, "utf-8");
				}
			}

			addHeader("Content-Type", "text/xml");

			if (encLocation != null) {
				addHeader("Content-Location", encLocation);
			}
			if (encParent != null) {
				addHeader("X-Content-Parent", encParent);
			}
			// Matches the bytes sendBody will write.
			addHeader("Content-Length", Integer.toString( m_data.length ) );
		}
		catch (IOException e) {
			// Headers added before the failure are kept, the reason stays empty and m_data stays
			// empty.
			setResponseCode(HttpURLConnection.HTTP_NOT_FOUND);
		}
		finally {
			if (is != null) {
				try {
					is.close();
				}
				catch (IOException ex) { /* ignore */ }
			}
		}
	}

	protected void sendBody(OutputStream os) throws IOException	{
		os.write(m_data);
	}
}
