/*
 * Holds the socket to reply on, its id, its lifetime and a dispatch flag. It turns the lifetime
 * into an absolute expiry time, which the cache's sweeps test through hasExpired. resetTimeout
 * restarts the lifetime from now, and DONT_EXPIRE carries through as an expiry of -1 that never
 * expires. Subclasses decide what dispose releases.
 */
package com.talnoro.tcpserver;

import java.net.Socket;

/**
 * Acts as a wrapper for the socket to which we need to respond. 
 */
public abstract class TCPSocketWrapper {
	
	/**
	 * Some sockets shouldnt expire.
	 */
	public final static long DONT_EXPIRE = -1;

	/** The key under which the socket is stored */
	private final String m_id;
	
	/** The time after which the socket is no longer considered valid */
	private long m_expiryTime;
	
	/** The lifetime of the socket in milliseconds, or DONT_EXPIRE */
	private final long m_timeout;

	/** The socket to which we will respond */
	private final Socket m_socket;

	/**
	 * Once set it stays true. The cache's sweeps close dispatched sockets instead of disposing
	 * them.
	 */
	private boolean m_dispatched = false;


    /**
     * Constructs a {@code TCPSocketWrapper}.
     * 
     * @param socket The socket that was the source of some request. Responses
     *            will be sent over this socket. Must not be null.
     * @param id The ID of the source request. Must not be null.
     * @param timeout
     */
    public TCPSocketWrapper(Socket socket, String id, long timeout) {
        m_id = id;
        m_timeout = timeout;
        m_socket = socket;
        resetTimeout();
    }

	public void resetTimeout() {
		if (m_timeout == DONT_EXPIRE) {
			m_expiryTime = DONT_EXPIRE;
		} else {
			// For example, a timeout of 30000 ms reset at time T gives an expiry of T + 30000. A
			// timeout of 0 expires at the next check.
			m_expiryTime = System.currentTimeMillis() + m_timeout;
		}
	}
	
	/**
	 * @return the socketKey
	 */
	public String getId() {
		return m_id;
	}
	

	
	
	/**
	 * Gets the expiry time, i.e. the time at which the socket is no longer valid.
	 * @return -1 if this socket does not expire
	 */
	public long getExpiryTime() {
		return m_expiryTime;
	}
	
	public Socket getSocket() {
		return m_socket;
	}
	
	public boolean hasExpired() {
		if(getExpiryTime() == DONT_EXPIRE){
			return false;
		}
		// Reaching the expiry time exactly already counts as expired.
		return System.currentTimeMillis() >= getExpiryTime(); 
	}
	
	public void dispatched() {
		m_dispatched = true;
	}
	
	public boolean isDispatched() {
		return m_dispatched;
	}

    /**
     * Called when the cache disposes of this wrapper. Subclasses are
     * responsible for any cleanup.
     */
    public abstract void dispose();
}
