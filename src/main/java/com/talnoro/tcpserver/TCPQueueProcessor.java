/*
 * Takes sockets off a shared blocking queue on one background thread and hands each one to a new
 * worker from the factory, along with the socket cache and the timeout. start creates and starts
 * that thread only if none exists. stop sets the stop flag, interrupts the thread, waits for it to
 * finish and then clears the reference.
 */
package com.talnoro.tcpserver;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.BlockingQueue;

import java.net.Socket;
import java.text.MessageFormat;

/**
 * Handles a queue and the processing of messages on that queue. This class 
 * will decide how to allocate resources to processing an item on the queue.
 * All processing of messages on the queue will be scheduled to occur on a 
 * thread associated with this class.
 */
public class TCPQueueProcessor {

	/**
	 * Shared by all processors and increased on each start, so successive processing threads get
	 * increasing numbers in their names.
	 */
	private static int s_processingThreadId = 0;
	
	/** The queue of data */
	private final BlockingQueue m_queue;

	private final TCPWorkerFactory m_factory;
	private Thread m_processingThread;
	private final TCPSocketCache m_cache;

	private final long m_socketTimeout;

	/** For safe thread shutdown */
	private volatile boolean m_stopped = false;
	
	
	public TCPQueueProcessor(BlockingQueue socketQueue, TCPWorkerFactory factory, TCPSocketCache cache, long socketTimeout) {
		m_queue = socketQueue;
		m_factory = factory;
		m_cache = cache;
		m_socketTimeout = socketTimeout;
	}
	
	public synchronized void start()  {
		if (m_processingThread == null) {
			// A repeated start while the thread exists does nothing.
			m_stopped = false;
			m_processingThread = new Thread(MessageFormat.format(GHMessages.TCPQueueProcessor_tcpQueueProcessor, Integer.valueOf(s_processingThreadId++))) {
			    
			    @Override
			    public void run() {
			        while (!m_stopped) {
			            try {
			                // dequeue blocks until an item arrives, and the queue must hold only
			                // Sockets. The stop flag is checked only between items, so a blocked
			                // wait ends only through the interrupt sent by stop.
			                Socket socket = (Socket) m_queue.dequeue();
			                // execute waits until the worker reports that it has started, so
			                // sockets are handed off one at a time.
			                m_factory.createIPWorker().execute(socket, m_cache, m_socketTimeout);
			                
			            } catch (InterruptedException e) {
			                break;
			            }
			        }
			    }
            };
			m_processingThread.start();
		}
	}

	/**
	 * Stop processing data and options related to this connection. 
	 */
	public synchronized void stop()  {
		m_stopped = true;
		if (m_processingThread != null && m_processingThread.isAlive()) {
			m_processingThread.interrupt();
			try {
			    // Once the join returns, this processor takes no further sockets from the queue.
			    m_processingThread.join();
			} catch(InterruptedException e) {
			    // Restores the interrupt status that the caught exception cleared.
			    Thread.currentThread().interrupt();
			}
		}
		m_processingThread =  null;
	}


}
