/*
 * Serves one accepted socket on a thread of its own: start spawns a thread that runs run, which
 * reads a single request, passes it to the subclass's handleRequest and then closes the socket. An
 * IOException just drops the connection; any other exception triggers a 500 reply first.
 */
package com.talnoro.webserver;

import com.predic8.membrane.core.http.Request;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Socket;

public abstract class ClientConnection implements Runnable {
	private final Socket m_socket;
	private Thread m_workerThread;

	public abstract void handleRequest(Request request);

	public ClientConnection(Socket socket) {
		m_socket = socket;
	}

	public final void start() {
		m_workerThread = new Thread(this);
		m_workerThread.start();
	}

	@Override
	public final void run() {
		try	{
			Request request = new Request();
			// Only one request is read, so each connection serves exactly one exchange.
			request.read(m_socket.getInputStream(), true);
			handleRequest(request);
		}
		catch (IOException e) {
			// just drop the connection if there's trouble
		}
		catch (Exception ex) {
			Reply rep = new Reply();
			rep.setResponseCode(HttpURLConnection.HTTP_INTERNAL_ERROR); // 500
			try {
				rep.send(m_socket);
			}
			catch (IOException ioex) { /* ignore */ }
			ex.printStackTrace();
		}

		// Always reached, so the socket is closed after every request, answered or not.
		try { m_socket.close(); } catch ( IOException e) { /* ignore */ }
	}

	protected Socket getSocket() {
	    return this.m_socket;
	}
}
