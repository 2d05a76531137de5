/*
 * A small HTTP server built on TCPServer. The constructor registers this object as the TCPServer's
 * listener; start binds to the optional address and port. For each accepted socket requestAccepted
 * asks the factory for a ClientConnection and starts it, and that connection then reads, answers
 * and closes the socket on its own thread.
 */
package com.talnoro.webserver;

import com.talnoro.tcpserver.TCPServer;
import com.talnoro.tcpserver.TCPServerListener;
import com.talnoro.utils.net.IDNUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class SimpleHttpServer implements TCPServerListener {
    private final String               m_bindaddress;
	private final int                  m_port;
	private final ClientConnectionFactory m_connFact;
	private final TCPServer m_server;

	public SimpleHttpServer(int port, ClientConnectionFactory connFact, boolean userThread) {
		this(null, port, connFact, userThread);
	}

	public SimpleHttpServer(int port, ClientConnectionFactory connFact) {
		this(null, port, connFact, false);
	}

	public SimpleHttpServer(String bindaddress, int port, ClientConnectionFactory connFact) {
		this(bindaddress, port, connFact, false);
	}

	public SimpleHttpServer(String bindaddress, int port, ClientConnectionFactory connFact, boolean userThread) {
		m_port = port;
		m_server = new TCPServer(userThread);
		m_connFact = connFact;
		m_bindaddress = bindaddress;
		// Registered before start, so no accepted socket can arrive without a listener.
		m_server.addTCPServerListener(this);
	}

	public int start() throws IOException {

		// A null bind address, as passed by the constructors without one, goes through
		// IDNUtils.encodeHost; the result of TCPServer.start is returned unchanged.
		return m_server.start(IDNUtils.encodeHost(m_bindaddress), m_port, "http");
	}

	public void stop() {
		m_server.stop();
	}

	public InetAddress getInetAddress() {
		return m_server.getInetAddress();
	}

	public SocketAddress getAttemptedBindAddress() {
		return m_server.getAttemptedBindAddress();
	}

	@Override
	public void requestAccepted(Socket socket) {
		try {
		    ClientConnection cConn = m_connFact.createConnection(socket);
		    // On a null connection nothing further is done here, and the socket is neither started
		    // nor closed.
		    if (cConn != null) {
		    	cConn.start();
		    }
		} catch (Exception ex) {
		    // Every exception is caught here and printed, so one failed connection does not escape
		    // this callback.
		    ex.printStackTrace();
		}
	}
}
