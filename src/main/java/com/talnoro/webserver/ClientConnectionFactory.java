/*
 * Makes the handler for each accepted socket; a null result leaves it unstarted.
 */
package com.talnoro.webserver;

import java.net.Socket;

public interface ClientConnectionFactory {
	ClientConnection createConnection(Socket socket);
}
