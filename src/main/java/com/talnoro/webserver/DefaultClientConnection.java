/*
 * Routes requests by method, ignoring case: GET is rejected with 405 unless doGET is overridden,
 * POST is offered to each processor in turn, and any other method gets 405. A POST that no
 * processor takes gets 400. An IOException while replying is dropped, and ClientConnection then
 * closes the socket.
 */
package com.talnoro.webserver;

import com.predic8.membrane.core.http.Request;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Socket;

public class DefaultClientConnection extends ClientConnection {
	private final Iterable<? extends POSTProcessor> m_postProcessors;

	public DefaultClientConnection(Socket socket, Iterable<? extends POSTProcessor> postProcessors) {
		super(socket);
		m_postProcessors = postProcessors;
	}

	@Override
	public final void handleRequest(Request request) {
		try {
			// Lower-cased, so "Post" or "POST" go to doPOST just as "post" does.
			String method = request.getMethod().toLowerCase();
			if (method.equals("get")) //$NON-NLS-1$
				doGET(request);
			else if (method.equals("post")) //$NON-NLS-1$
				doPOST(request);
			else {
				Reply rep = new Reply();
				rep.setResponseCode(HttpURLConnection.HTTP_BAD_METHOD); // 405
				rep.send(getSocket().getOutputStream());
			}
		}
		catch (IOException ex) { /* ignore it, we'll just drop the connection */
		}
	}

	protected void doGET(Request request) throws IOException {
		Reply rep = new Reply();
		rep.setResponseCode(HttpURLConnection.HTTP_BAD_METHOD);
		rep.send(getSocket().getOutputStream());
	}

	protected void doPOST(Request request) throws IOException {
		// The body is taken from the request once and the same array is passed to every processor.
		// Without Content-Length or chunking there is none (an empty POST from webclient.Message);
		// reading it would wait for the client to close.
		byte[] body = request.getHeader().hasContentLength() || request.getHeader().isChunked() ? request.getBody().getContent() : new byte[0];

		// The first processor that returns true has answered on the socket, so iteration order
		// decides which one wins.
		for(POSTProcessor p : m_postProcessors) {
			if(p.processPOSTRequest(request, body, getSocket()))
				return;
		}

		Reply rep = new Reply();
		rep.setResponseCode(HttpURLConnection.HTTP_BAD_REQUEST); // 400
		rep.send(getSocket().getOutputStream());
	}
}
