/*
 * Exposes a Command running on an SSH session as a Process. The constructor initialises the
 * command on a channel from the session and captures its three streams before starting it. Waiting
 * polls the channel every 100 ms or less rather than blocking. A wait that ends because the
 * command finished also destroys both the command and the session.
 */
package com.talnoro.ssh;

import com.jcraft.jsch.JSchException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * A process that runs on a SSH server with the input from and output to sent back.
 * <p>
 * This class does not support redirecting error stream.
 * </p>
 */
public final class SSHProcess extends Process {
	
	private final InputStream m_stdOut;
	private final InputStream m_stdErr;
	private final OutputStream m_stdIn;
	private final ProcessSession m_session;
	private final Command m_command;

	/**
	 * @param session
	 * @param command 
	 * @throws JSchException 
	 */
	SSHProcess(ProcessSession session, Command command) throws IOException, JSchException {
		this.m_session = session;
		this.m_command = command;
		m_command.init(session.getChannelFactory());
		
		m_stdOut = m_command.getServerToClientStream();
		m_stdErr = m_command.getServerToClientErrStream();
		m_stdIn = m_command.getClientToServerStream();
		
		m_command.execute();
	}

	@Override
	public void destroy() {
		// The command's channel is disconnected before the session that opened it.
		m_command.destroy();
		m_session.destroy();
	}

	@Override
	public int exitValue() {
		return m_command.getExitStatus();
	}
	
	@Override
	public InputStream getErrorStream() {
		return this.m_stdErr;
	}

	@Override
	public InputStream getInputStream() {
		return this.m_stdOut;
	}

	@Override
	public OutputStream getOutputStream() {
		return this.m_stdIn;
	}

	@Override
	public int waitFor() throws InterruptedException {
		while(m_command.isExecuting()) {
			Thread.sleep(100);
		}
		destroy();
		return m_command.getExitStatus();
	}

    @Override
    public boolean waitFor(final long timeout, final TimeUnit unit) throws InterruptedException {
        long startTime = System.nanoTime();
        long rem = unit.toNanos(timeout);

        while (m_command.isExecuting()) {
            if (rem <= 0) {
                return false;
            }
            // Sleeps the remaining time plus one millisecond, capped at 100 ms; the extra
            // millisecond keeps a sub-millisecond remainder from becoming a zero sleep.
            Thread.sleep(Math.min(TimeUnit.NANOSECONDS.toMillis(rem) + 1, 100));
            rem = unit.toNanos(timeout) - (System.nanoTime() - startTime);
        }
        destroy();
        return true;
    }
}
