/*
 * Runs a list of commands by typing them into an interactive "shell" channel. Server output is
 * read through CopyInputStreamToBuffer, which writes it into a pipe for the caller and keeps it
 * for prompt checks and the exit status search. creatingServerToClientStream must run before
 * execute, destroy or getExitStatus, because it creates m_contentBuffer. execute starts the
 * copier, connects, and sends each command after a fixed pause. It sends a password when the
 * output ends with the prompt, then sends "exit".
 */
package com.talnoro.ssh;

import com.jcraft.jsch.JSchException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintWriter;

class ShellCommand extends Command
{
	/**
	 * Any value that fails to parse keeps the default. For example, "abc" for the password wait
	 * gives 1500.
	 */
	private static long getWaitSystemProperty(String propertyName, long defaultWait) {
		long wait = defaultWait;
		String property = System.getProperty(propertyName);
		if (property != null) {
			try {
				wait = Long.parseLong(property);
			} catch (Exception e) {
				// fall through
			}
		}
		return wait;
	}
	
	/**
	 * Both waits are in milliseconds, as passed to Thread.sleep.
	 */
	private static long WAIT_FOR_PASSWORD = getWaitSystemProperty("com.talnoro.ssh.shell.waitForPassword", 1500);
	private static long WAIT_FOR_COMMAND = getWaitSystemProperty("com.talnoro.ssh.shell.waitForCommand", 250);
	/**
	 * A command's password is sent only when the buffered output ends in this prompt. The default
	 * is ":".
	 */
	private static String SHELL_PASSWORD_PROMPT = System.getProperty("com.talnoro.ssh.shell.passwordPrompt", ":");
	/**
	 * The pipe holds 4096 bytes. Once it is full, writes into it block until the caller reads.
	 */
	private static final int	PIPED_STREAM_BUFFER_SIZE = 4096;
	private final SSHCommands m_commands;
	private CopyInputStreamToBuffer m_contentBuffer;

	public ShellCommand( SSHCommands cmds ) {
		m_commands = new SSHCommands( cmds );
	}

	@Override
	protected String getChannelType() {
		return "shell"; //$NON-NLS-1$
	}

	@Override
	protected InputStream creatingServerToClientStream(InputStream inputStream) throws IOException {
		PipedInputStream copy = new PipedInputStream(PIPED_STREAM_BUFFER_SIZE);
		PipedOutputStream out = new PipedOutputStream(copy);
		// The caller reads the piped end, while the copier also keeps the server output for
		// checkForLastPrompt and search.
		m_contentBuffer = new CopyInputStreamToBuffer(new BufferedReader(new InputStreamReader(inputStream)), new PrintWriter(out), getChannel());
		return copy;
	}

	@Override
	public void execute() throws JSchException, IOException {
		// The copier starts before the channel connects, so the shell's first output is captured.
		m_contentBuffer.start();

		getChannel().connect();

		PrintWriter writer = new PrintWriter(getClientToServerStream());
		for ( SSHCommands.SSHCommand sshCommand : m_commands ) {
			try {
				Thread.sleep(WAIT_FOR_COMMAND);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and stops sending commands. "exit" is still sent
				// below.
				Thread.currentThread().interrupt();
				break;
			}

			// Both values end in exactly one "\n". A null password stays null, so the command is
			// sent with no password step.
			String cmd = SshUtils.prepareCommandForShell(sshCommand.getCommand());
			String pwd = SshUtils.prepareCommandForShell(sshCommand.getPassword());

			writer.write(cmd);
			writer.flush();

			if (pwd != null) {
				try {
					Thread.sleep(WAIT_FOR_PASSWORD);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}

				// If the prompt has not appeared within WAIT_FOR_PASSWORD, the password is not
				// sent and the next command follows.
				if ( m_contentBuffer.checkForLastPrompt(SHELL_PASSWORD_PROMPT) ) {
					writer.write(pwd);
					writer.flush();
				}
			}
		}

		// The last command gets another WAIT_FOR_COMMAND pause before "exit" is typed.
		try {
			Thread.sleep(WAIT_FOR_COMMAND);
		} catch (InterruptedException ignore) {
			Thread.currentThread().interrupt();
		}

		writer.write("exit\n"); //$NON-NLS-1$
		writer.flush();
	}

	@Override
	public void destroy()
	{
		super.destroy();
		m_contentBuffer.close();
	}

	@Override
	public int getExitStatus() {
		// If the buffered output yields text for the GHC_RV pattern that parses as an int, for
		// example "GHC_RV: 3" giving 3, it replaces the channel's status. A null or non-numeric
		// result throws NumberFormatException, which is caught, and the channel's status is kept.
		int es = super.getExitStatus();
		try {
			String ghcRV = m_contentBuffer.search("GHC_RV: (\\d+)"); //$NON-NLS-1$
			es = Integer.parseInt(ghcRV);
		} catch (NumberFormatException ignore) {
		}
		return es;
	}
}
