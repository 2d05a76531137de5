/*
 * Returns true if it replied on the socket, false to let the next processor try.
 */
package com.talnoro.webserver;

import com.predic8.membrane.core.http.Request;

import java.io.IOException;
import java.net.Socket;

public interface POSTProcessor {
	boolean processPOSTRequest(Request request, byte[] body, Socket socket) throws IOException ;
}
