package com.talnoro.tcpserver;

import java.net.Socket;

/**
 * 
 * Class: TCPServerListener 
 * 
 * Listen to an TCPServer and be notified of connections made to it.
 *
 */
public interface TCPServerListener {

	/**
	 * Request accepted.
	 * 
	 * @param socket the socket
	 */
	public void requestAccepted(Socket socket);

}
