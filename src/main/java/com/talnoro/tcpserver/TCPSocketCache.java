/*
 * Keeps the sockets on which requests arrived, keyed by correlation id, so a reply can later be
 * sent on the right one. Each socket is held in a TCPSocketWrapper made by the subclass. On first
 * caching or lookup, a Timer starts that sweeps every 5 seconds with timeoutProcessor, while drain
 * and close sweep with drainProcessor. All map access is under the map's lock, and dispatch waits
 * and notifications use each wrapper's own monitor. After close, new sockets are refused.
 */
package com.talnoro.tcpserver;

import com.talnoro.common.nls.GHMessages;

import java.io.IOException;
import java.net.Socket;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Maps from a correlation Id to the socket that was used to
 * receive the request.
 */
public abstract class TCPSocketCache {

	/*
	 * Interval, in milliseconds, between checks for expired sockets.
	 */
	private static final long PROCESSING_INTERVAL = 5000;
	
	/** map from correlation Id (in) to Socket */
	private final Map<String, TCPSocketWrapper> sockets = new LinkedHashMap<>();
	
	/** Guards the creation and cancellation of the timeout timer */
	private final Object timeOutThreadLock = new Object();

	/**
	 * Created lazily by ensureTimeoutTaskStarted and cancelled by close, always under
	 * timeOutThreadLock.
	 */
	private Timer timeoutThread;

	/**
	 * Read and written only under the sockets lock.
	 */
	private boolean isClosed = false;

	/**
	 * Disposes every wrapper that has not been dispatched and leaves dispatched ones for the reply
	 * path.
	 */
	private static SocketProcessor drainProcessor = (String k, TCPSocketWrapper sw, Object data) -> {
			return !sw.isDispatched();			
	};
	
	/**
	 * This processor disposes of expired sockets that have not been dispatched,
	 * and closes expired sockets that have been dispatched.
	 */
	private static SocketProcessor timeoutProcessor = (String k, TCPSocketWrapper sw, Object data) -> {
         
	    // Only expired sockets that are still open qualify. A dispatched one is closed instead of
	    // disposed, and that close makes processSockets remove it.
	    boolean dispose = sw.hasExpired() && !sw.getSocket().isClosed();
	    if (dispose && sw.isDispatched()) {
	        dispose = false;
	        try {
                sw.getSocket().close();
            } catch (IOException e) {
            }
	    }

        return dispose;
	};
	
	
	/**
	 * Allocates a timeout period for the socket.
	 * 
	 * @param correlationId
	 * @param socket
	 * @param timeout
	 * @return the wrapper for the cached socket, or null if the cache is closed
	 */
	public TCPSocketWrapper cacheSocket(String correlationId, Socket socket, long timeout) {
		ensureTimeoutTaskStarted();
		
		synchronized (sockets) {

			if(!isClosed){
	            TCPSocketWrapper sw = createSocketWrapper(socket, correlationId, timeout);
	            // An existing id is replaced without disposing the earlier wrapper, and the entry
	            // keeps its original place in insertion order.
	            sockets.put(correlationId, sw);
	            return sw;
			}
			
			return null;
		}
	}
	
	/**
	 * Process all the stored sockets. The process method will be invoked for each 
	 * stored socket; a socket for which it returns true is disposed of, and any
	 * socket that is closed is removed from the cache.
	 * 
	 * @param processor the processor responsible for processing stored sockets
	 * @param data usage is entirely dependent on implementation
	 */
	public void processSockets(SocketProcessor processor, Object data) {
		synchronized (sockets) {
			Iterator<Map.Entry<String, TCPSocketWrapper>> i = sockets.entrySet().iterator();

			while (i.hasNext()) {
				Map.Entry<String, TCPSocketWrapper> entry = i.next();
				TCPSocketWrapper sw = entry.getValue();
				// The notifyAll after dispose wakes any waitForDispatch on this wrapper. An entry
				// is removed only once its socket is closed, so a disposed wrapper whose socket
				// stays open stays cached and is offered again on later sweeps.
				if (processor.processSocket(entry.getKey(), sw, data)) {
				    sw.dispose();
				    synchronized (sw) {
				        sw.notifyAll();
                    }
				}
				if (sw.getSocket().isClosed()) {
					i.remove();
				}
			}		
		}
	}
	
	/**
	 * For an unknown id, get yields null and resetTimeout throws, which the catch turns into a
	 * null result. A found wrapper has its expiry restarted and is marked dispatched, so sweeps
	 * close it on expiry rather than dispose it. It remains in the map.
	 */
	public Socket getCachedSocketForDispatch(String correlationId) {
		ensureTimeoutTaskStarted();
		
		try {
			TCPSocketWrapper socket = null;
			synchronized(sockets) {
				socket = sockets.get(correlationId); 
				socket.resetTimeout();
			}
			socket.dispatched();
			return socket.getSocket();
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Runs through all the sockets and disposes of those that have not been dispatched.
	 */
	public void drain() {
		processSockets(drainProcessor, null);
	}
	
	public void close() {
		synchronized(sockets) {
			isClosed = true;

			// Lock order is sockets, then timeOutThreadLock. No path takes them the other way
			// round.
			synchronized (timeOutThreadLock) {
				if (timeoutThread != null) {
					timeoutThread.cancel();
				}
			}

			// drain takes the sockets lock again, which Java monitors allow, so the sweep and the
			// closing flag change together.
			drain();
		}
	}

	protected abstract TCPSocketWrapper createSocketWrapper(Socket socket, String correlationId, long timeout);
	
    /**
     * Starts the timeout task if it isnt already started.
     */
	private void ensureTimeoutTaskStarted() {
		synchronized (timeOutThreadLock) {
			if (timeoutThread == null) {
				TimerTask task = new TimerTask() {
					public void run() {
						synchronized (sockets) {
							processSockets(timeoutProcessor, null);
						}
					}
				};
				timeoutThread = new Timer(GHMessages.TCPSocketCache_replyTimeoutDispatcher);
				// The first sweep runs at once, then every 5000 ms on the Timer's thread.
				timeoutThread.scheduleAtFixedRate(task, 0, PROCESSING_INTERVAL);
			}
		}
	}

    /**
     * Removes the socket for the given correlation ID.
     * @param correlationId
     * @return the removed wrapper, or null if there was none
     */
    public TCPSocketWrapper removeSocket(String correlationId) {
        TCPSocketWrapper wrapper;
        synchronized (sockets) {
            // Removal neither disposes the wrapper nor closes its socket.
            wrapper = sockets.remove(correlationId);
        }
        return wrapper;
    }

    /**
     * Notify the socket for the given correlation Id has been dispatched.
     * @param correlationId
     */
    public void notifyDispatch(String correlationId) {
        TCPSocketWrapper wrapper = null;
        synchronized (sockets) {
            wrapper = sockets.get(correlationId);
        }
        if (wrapper != null) {
            synchronized (wrapper) {
                wrapper.notifyAll();
            }
        }
    }
    
    /**
     * Waits for the dispatch of the socket for the given correlation Id.
     * @param correlationId
     * @param timeout A value of zero or less will result in a wait indefinitely 
     * @throws InterruptedException
     */
    public void waitForDispatch(String correlationId, long timeout) throws InterruptedException {
        TCPSocketWrapper wrapper = null;
        synchronized (sockets) {
            wrapper = sockets.get(correlationId);
        }
        if (wrapper != null) {
            // With no wrapper present, or one already dispatched, this returns at once. Otherwise
            // it returns after a notify, when the timeout elapses, or spuriously, and the caller
            // cannot tell which.
            synchronized (wrapper) {
                if (wrapper.isDispatched()) {
                    return;
                }
                if (timeout > 0) {
                    wrapper.wait(timeout);
                } else {
                    wrapper.wait();
                }
            }
        }
    }

    public interface SocketProcessor {
		/**
		 * @param key
		 * @param sw
		 * @param processingData
		 * @return true if the socket wrapper should be disposed
		 */
        boolean processSocket(String key, TCPSocketWrapper sw, Object processingData);
    }
}
