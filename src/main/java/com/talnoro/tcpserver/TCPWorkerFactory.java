/*
 * Supplies the TCPWorker that TCPQueueProcessor uses for each dequeued socket.
 */
package com.talnoro.tcpserver;

public interface TCPWorkerFactory {
	
	/**
	 * @return the worker that should process the socket. Must not be null
	 */
	TCPWorker createIPWorker();
	
}
