package com.talnoro.ssh;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.JSchException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Represents a command as defined in RFC4254 Section 6.
 */
abstract class Command {
	
	private InputStream m_serverToClientStream;
	private InputStream m_serverToClientErrStream;
	private OutputStream m_clientToServerStream;
	private Channel m_channel;
	
	/**
	 * Initialises this object. This method must be called before calling
	 * {@link #execute()}.
	 * @param factory The {@link ChannelFactory} used to create the SSH channel.
	 * @throws JSchException 
	 * @throws IOException 
	 */
	public final void init(ChannelFactory factory) throws JSchException, IOException {
		m_channel = factory.openChannel(getChannelType());
		m_serverToClientStream = creatingServerToClientStream(m_channel.getInputStream());
		m_serverToClientErrStream = m_channel.getExtInputStream();
		m_clientToServerStream = m_channel.getOutputStream();
	}
	
	/**
	 * Override this to decorate the channel input stream used for the
	 * inputstream of the process. Useful if the command needs to
	 * detect input.
	 * @param inputStream The server to client stream returned by the
	 * channels {@link Channel#getInputStream()} method. 
	 * @return A stream to link to the processes output stream.
	 * @throws IOException
	 */
	protected InputStream creatingServerToClientStream(InputStream inputStream) throws IOException {
		return inputStream;
	}
	
	/**
	 * @return the string identifier of the SSH channel type. As returned by RFC 4254.
	 */
	protected abstract String getChannelType();
	
	/**
	 * It provides a means to manipulate the channel
	 * @return the SSH channel
	 */
	protected Channel getChannel() {
		return m_channel;
	}
	
	/**
	 * Executes this command. This implementation should call the
	 * {@link Channel#connect()} method on {@link #getChannel()}.
	 * @throws JSchException 
	 * @throws IOException 
	 */
	public abstract void execute() throws JSchException, IOException;
	
	/**
	 * Destroy any resources including the SSH channel.
	 */
	public void destroy() {
		if (m_channel != null) {
			m_channel.disconnect();
		}
	}
	
	/**
	 * Get the commands exit status. This should be called after
	 * the command has finished.
	 * @return the commands exit status. Conventionally, 0 represents success.
	 */
	public int getExitStatus() {
		if (m_channel != null) {
			return m_channel.getExitStatus();
		}
		return 0;
	}
	
	/**
	 * Checks if this command is still executing.
	 * @return True if this command is still executing, false if this
	 * command has terminated.
	 */
	public boolean isExecuting() {
		if (m_channel != null) {
			return !m_channel.isClosed();
		}
		return false;
	}
	
	/**
	 * @return A stream for sending data to the servers stdin.
	 * @throws IOException 
	 * @see Channel#getOutputStream()
	 */
	public OutputStream getClientToServerStream() throws IOException {
		return m_clientToServerStream;
	}
	
	/**
	 * @return A stream that represents the servers stderr.
	 * @throws IOException 
	 * @see Channel#getExtInputStream()
	 */
	public InputStream getServerToClientErrStream() throws IOException {
		return m_serverToClientErrStream;
	}

	/**
	 * @return A stream that represents the servers stdout. Except it may
	 * apply some filtering first.
	 */
	public InputStream getServerToClientStream() throws IOException {
		return m_serverToClientStream;
	}
}
