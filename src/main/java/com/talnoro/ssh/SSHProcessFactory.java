/*
 * Starts a process that runs SSH commands on a remote host. SessionFactory builds a session from
 * the connection parameters, DefaultProcessSession connects it, and CommandFactory turns the
 * commands into a Command that SSHProcess runs over that session. If building the command or the
 * process throws after the connection is made, the session is disconnected before the exception
 * leaves. Port, JSch and stream failures are rethrown as SSHProcessStartingException, with a
 * message that names the host or port when the cause is clear.
 */
package com.talnoro.ssh;

import com.talnoro.common.nls.GHMessages;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

public class SSHProcessFactory {
	public static Process createStandaloneProcess(SSHConnectionParameters params, SSHCommands command) throws SSHProcessStartingException {
		try	{
			SessionFactory sf = new SessionFactory();
			Session		session	= sf.createSession(params);
			// The constructor connects the session. A JSchException from connecting is thrown
			// before the try/finally below, so it is reported through the catch blocks.
			DefaultProcessSession dps = new DefaultProcessSession(session);

			// Set only once the SSHProcess exists, so the finally block disconnects the session on
			// every failure path and leaves it connected for the returned process.
			boolean started = false;
			try {
				CommandFactory cf = new CommandFactory();
				Command		 c = cf.createCommand(command);
				Process p = new SSHProcess(dps, c);
				started = true;
				return p;
			} finally {
				if (!started) {
					dps.destroy();
				}
			}
		} catch (NumberFormatException nfe) {
			// SessionFactory.createSession declares NumberFormatException, and it is reported here
			// as an invalid port.
			throw new SSHProcessStartingException(GHMessages.SSHProcessFactory_invalidPortSpecifiedException + nfe.getMessage(), nfe);
		} catch (final JSchException e) {
			Throwable cause = e.getCause();
			if (cause != null) {
				// The exact class is compared, so a subclass of UnknownHostException or
				// ConnectException gets the generic message at the end instead.
				Class<?>    clazz = cause.getClass();
				if (clazz == UnknownHostException.class) {
					throw new SSHProcessStartingException(GHMessages.SSHProcessFactory_unknownHostSpecifiedException + params.getHost(), e);
				} else 	if (clazz == ConnectException.class) {
					throw new SSHProcessStartingException(GHMessages.SSHProcessFactory_notAppearToBeSSHDaemonRunningException + params.getPort(), e);
				}
			}

			throw new SSHProcessStartingException(GHMessages.SSHProcessFactory_failCreateSSHProcessException, e);
		} catch (IOException e) {
			throw new SSHProcessStartingException(GHMessages.SSHProcessFactory_problemGetHoldOfStreamsToSSHDaemonException, e);
		}
	}


	/**
	 * Adapts one JSch Session to both ProcessSession and ChannelFactory. getChannelFactory returns
	 * this object, so every channel is opened on the same session.
	 */
	private static class DefaultProcessSession implements ProcessSession, ChannelFactory
	{
		private final Session		  m_session;

		public DefaultProcessSession(Session session) throws JSchException
		{
			m_session			 = session;
			session.connect();
		}

		public ChannelFactory getChannelFactory()
		{
			return this;
		}

		public Channel openChannel(String sChannelName) throws JSchException
		{
			return m_session.openChannel(sChannelName);
		}

		public void destroy()
		{
			m_session.disconnect();
		}
	}

	public static class SSHProcessStartingException extends Exception
	{
		public SSHProcessStartingException(String message, Throwable cause) {
			super(message, cause);
		}
	}
}
