/*
 * Writes an HTTP/1.1 response in fixed order: status line, headers, blank line, then whatever
 * sendBody writes, which subclasses override. A new reply is 200 with an empty reason and no
 * headers. send buffers and flushes but never closes the stream, leaving the socket to the caller.
 */
package com.talnoro.webserver;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * This class represents an HTTP reply.
 *
 */
public class Reply {
	/**
	 * A HashMap, so one value per name, a repeated addHeader replaces the earlier value, and
	 * header order is not fixed.
	 */
	private final Map<String, String> m_headers = new HashMap<String, String>();
	private int m_responseCode = HttpURLConnection.HTTP_OK;
	/**
	 * An empty reason still leaves the trailing space, giving "HTTP/1.1 200 ".
	 */
	private String m_responseReason = "";

	public Reply() {
	}

	public Reply(int code, String reason) {
		setResponse(code, reason);
	}

	public void addHeader( String key, String value )
	{
		m_headers.put( key, value );
	}

	public void setResponseCode(int code) {
		m_responseCode = code;
	}

	public void setResponse(int code, String reason) {
		m_responseCode = code;
		m_responseReason = reason;
	}

	public int getResponseCode() {
		return m_responseCode;
	}

	protected String getStatusString()	{
		return "HTTP/1.1 " + Integer.toString( getResponseCode() )  + " " + getResponseReason();
	}

	public String getResponseReason()	{
		return m_responseReason;
	}

	protected void sendStatus(OutputStream os) throws IOException {
		// getBytes uses the platform default charset.
		os.write( getStatusString().getBytes() );
		os.write( "\r\n".getBytes() );
	}

	protected void sendHeaders(OutputStream os) throws IOException {
		StringBuilder headerBuf = new StringBuilder();
		for(Map.Entry<String, String> entry : m_headers.entrySet()) {
			// Written without a space after the colon, e.g. "Content-Length:42".
			headerBuf.append(entry.getKey()).append(':').append(entry.getValue()).append("\r\n"); //$NON-NLS-1$
		}
		headerBuf.append("\r\n"); //$NON-NLS-1$
		os.write( headerBuf.toString().getBytes() );
	}

	protected void sendBody(OutputStream os) throws IOException {
		/* default implementation does nothing */
	}

	public final void send(OutputStream os) throws IOException {
		BufferedOutputStream bos = new BufferedOutputStream(os);
		sendStatus(bos);
		sendHeaders(bos);
		sendBody(bos);
		// The flush is needed because the output is buffered; without it a short reply could stay
		// in the buffer.
		bos.flush();
	}

	public final void send(Socket socket) throws IOException  {
		send(socket.getOutputStream());
	}
}
