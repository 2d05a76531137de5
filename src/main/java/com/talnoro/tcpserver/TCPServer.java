/*
 * Creates a plain or SSL server socket and binds it to a given port or to a port in the ephemeral
 * range. It then runs an accept loop on its own thread that passes every accepted socket to all
 * registered listeners. start returns the local port, and if the server is already running it only
 * returns that port. stop closes the socket and interrupts the thread. The server socket field is
 * volatile and is copied into locals by the accept loop and isRunning, because stop may set it to
 * null from another thread. The factory and the client-auth flag must be set before start.
 */
package com.talnoro.tcpserver;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.EphemeralPortRange;
import com.talnoro.utils.NetUtils;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.Logger;
import com.ibm.greenhat.logging.LoggerFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.net.ServerSocketFactory;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

/**
 * 
 * Class: TCPServer 
 * 
 * Accepts TCP connections and notifies the registered listeners of each one.
 * A port of zero binds to a port within the ephemeral port range.
 *
 */
public class TCPServer  {

	/**
	 * Logger
	 */
	private static final Logger logger = LoggerFactory.getLogger(TCPServer.class);

	/** callback when a socket is created */
	private final SocketCreationCallback socketCreationCallback;

	/** The socket factory. */
	private ServerSocketFactory serverSocketFactory;

	/** The server socket. */
	private volatile ServerSocket serverSocket;
    /**
     * For a fixed port this is set before bind, so it still holds the requested address if bind
     * throws. For port 0 it stays null until EphemeralPortRange returns.
     */
    private volatile SocketAddress serverSocketBindAddress;

	/** The thread containing the accept method */
	private Thread serverThread;

	/** The listeners. */
	private final List<TCPServerListener> listeners = Collections.synchronizedList(new ArrayList<TCPServerListener>());

	/** The need client auth. */
	private boolean authenticateClient;
	
    /**
     * When true, the accept thread is not a daemon and keeps the JVM alive.
     */
    private final boolean userThread;

	public TCPServer() {
		this(false);
	}
	
    public TCPServer(boolean userThread) {
        this(userThread, null);
    }	
	
    /**
     * @param userThread
     * @param callback
     *            A callback to invoke once the server socket has been created
     *            (see {@link SocketCreationCallback}. May be <code>null</code>.
     */
    public TCPServer(boolean userThread, SocketCreationCallback callback) {
        this.userThread = userThread;
        this.socketCreationCallback = callback;
    }
	
	/**
	 * Adds the tcp server listener.
	 * 
	 * @param listener the listener
	 */
	public void addTCPServerListener(TCPServerListener listener) {
		// Duplicates are ignored, so each listener is told of a connection once.
		if (!listeners.contains(listener)) { listeners.add(listener); }
	}

	/**
	 * Removes the tcp server listener.
	 * 
	 * @param listener the listener
	 */
	public void removeTCPServerListener(TCPServerListener listener) {
		listeners.remove(listener);
	}

	public int start(int port, String protocol) throws IOException
	{
		return start( (InetAddress)null,port, protocol);
	}

	public int start(String bindaddress, int port, String protocol) throws IOException
	{
	    return start( NetUtils.toInetAddress(bindaddress), port, protocol );
	}
	
	/**
	 * Synchronized with stop, so a start and a stop never interleave.
	 */
	private synchronized int start(InetAddress bindAddress, int port, String protocol) throws IOException {
		if (!isRunning()) {
	        serverSocketBindAddress = null;
			if (port == -1) {
			    throw new RuntimeException(GHMessages.TCPServer_noPortSpecified);
			}

			// Only the exact string "https" selects SSL, and a null protocol throws here. That
			// path needs an SSLServerSocketFactory to be set, otherwise the casts fail.
			boolean bound = false;
			try {
			if (protocol.equals("https")) { //$NON-NLS-1$
			    serverSocket = getServerSocketFactory().createServerSocket();
			    SSLServerSocket sf = (SSLServerSocket) serverSocket;
                sf.setEnabledCipherSuites( ((SSLServerSocketFactory)getServerSocketFactory()).getDefaultCipherSuites());
                sf.setNeedClientAuth(authenticateClient);
                serverSocket = sf;
			} else {
	            serverSocket = new ServerSocket();
			}

			// Address reuse must be set before bind to have any effect.
			if(port != 0){
	            // Enable address reuse for non-zero ports.
	            this.serverSocket.setReuseAddress(true);
			}

	        // The callback runs after configuration but before bind, so it can set options that
	        // must precede binding. A SocketException it throws propagates out of start.
	        if (socketCreationCallback != null) {
	            socketCreationCallback.socketCreated(serverSocket);
	        }

			if ( port == 0 ) {
			    serverSocketBindAddress =
			        EphemeralPortRange.bindToPortInRange(
			            bindAddress,
			        	addrInRange -> {
                            // Binds to the candidate address supplied by EphemeralPortRange and
                            // returns it, and the result becomes the recorded bind address.
                            this.serverSocket.bind(addrInRange, getBacklog());
                            return addrInRange;
			            }
			        );
			}
			else
			{
	            serverSocketBindAddress = NetUtils.toSocketAddress(bindAddress, port);
	            logger.log(Level.DEBUG, "Attempting to listen on %s", new Object[] { serverSocketBindAddress }); //$NON-NLS-1$
	            this.serverSocket.bind( serverSocketBindAddress, getBacklog());
			}
			bound = true;
			} finally {
			    if (!bound && serverSocket != null) {
			        try {
			            serverSocket.close();
			        } catch (IOException ignored) {
			        }
			        serverSocket = null;
			    }
			}
			
			// The thread name ends with the port. For port 0 this is the port actually bound, for
			// example 50123.
			serverThread = new Thread(new ServerRunnable(), MessageFormat.format(GHMessages.TCPServer_tcpServerAcceptor, protocol) + (port == 0 ? serverSocket.getLocalPort() : port));
			serverThread.setDaemon(!userThread);
			serverThread.start();
            logger.log(Level.DEBUG, "Listening on port %s", new Object[] { Integer.valueOf(serverSocket.getLocalPort()) }); //$NON-NLS-1$
		}

        // If the server is already running, this returns the port already in use, not the
        // requested one.
        return serverSocket.getLocalPort();
	}

	/**
	 * Stops running server if active
	 */
	public synchronized void stop() {
		if (isRunning()) {
            // Even when the server is not running, the accept thread is still interrupted below.
            logger.log(Level.DEBUG, "Stopping server on port %s", new Object[] { Integer.valueOf(getLocalPort()) }); //$NON-NLS-1$
			// close the connection and set the server socket to null

			try {
				// Closing the socket makes a blocked accept throw SocketException, which the loop
				// ignores. The loop then sees the null field and ends.
				this.serverSocket.close();
				this.serverSocket = null;
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		} else {
		    logger.log(Level.DEBUG, "Server on port %s has already stopped", new Object[] { Integer.valueOf(getLocalPort()) }); //$NON-NLS-1$
		}

		if (serverThread != null) {
			serverThread.interrupt();
			serverThread = null;
		}
	}

	/**
	 * The socket must exist and be bound. A closed socket still reports bound, so it is setting
	 * the field to null in stop that makes this false.
	 */
	public boolean isRunning() {
		ServerSocket sock = this.serverSocket;
		if (sock != null) {
			return sock.isBound();
		} else {
			return false;
		}
	}

	public InetAddress getInetAddress() {
		return this.serverSocket != null ? this.serverSocket.getInetAddress() : null;
	}
	
	public int getLocalPort() {
		return this.serverSocket != null ? this.serverSocket.getLocalPort() : -1;
	}

	
	private class ServerRunnable implements Runnable {
		public void run() {
			while (isRunning()) {
				try {
					Socket socket = null;					
					// A local copy, so a concurrent stop that sets the field to null cannot act
					// between the check and accept.
					ServerSocket listeningSocket = TCPServer.this.serverSocket;
					if (listeningSocket != null)
					{
						socket = listeningSocket.accept();
						fireRequestAccepted(socket);  	 	
					}
					else
					{
						break;
					}
				} catch (SocketException e) {
					// ignore
				} catch (javax.net.ssl.SSLException ssle) {
					GeneralGUIUtils.showErrorWithTitle(ssle.getMessage(), GHMessages.TCPServer_error, null);
					stop();
				} catch (java.io.IOException ioe) {
					ioe.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		private void fireRequestAccepted(final Socket socket) {
			// Iterating a synchronized list requires holding its lock, so add and remove wait
			// meanwhile. Listeners run on the accept thread, so a slow listener delays the next
			// accept.
			synchronized(listeners) {
				Iterator<TCPServerListener> i = listeners.iterator();
				while (i.hasNext()) {
					i.next().requestAccepted(socket);
				}
			}
		}		

	}
	
	public void setServerSocketFactory(ServerSocketFactory serverSocketFactory) {
		this.serverSocketFactory = serverSocketFactory;
	}
	
	public ServerSocketFactory getServerSocketFactory() {
		return serverSocketFactory;
	}

	public void setNeedClientAuth(boolean auth){
		this.authenticateClient = auth;
	}
	
	private int getBacklog()
	{
		// Read from the system property on every bind, defaulting to 128 when the property is
		// unset or not an integer.
		return Integer.getInteger("ghc.TCPServer.connection.backlog", 128);
	}
	
    /**
     * A callback invoked once {@link #start(int, String)} has been called and a
     * server socket has been created but before it has been bound to a
     * particular local address (i.e. before {@link ServerSocket#bind(java.net.SocketAddress, int)}
     * has been called).
     */
    public interface SocketCreationCallback {
        void socketCreated(ServerSocket socket) throws SocketException;
    }
	
    /**
     * @return The address to which the server socket was last asked to bind,
     *         or null if no bind has been attempted since the last start.
     */
    public SocketAddress getAttemptedBindAddress() {
        return serverSocketBindAddress;
    }
}
