package com.talnoro.ssh;

/**
 * Manages the SSH session with the server. It is responsible 
 * for ensuring that the SSH session is disconnected and for cleaning
 * any resources such as SSH channels.
 */
interface ProcessSession {

	/**
	 * @return A channel factory that is linked to the underlying SSH session.
	 */
	public ChannelFactory getChannelFactory();
	
	/**
	 * Disconnects the SSH session. This will disconnect the underlying
	 * SSH session and then clean up any resources such as channels.
	 */
	public void destroy();
}
