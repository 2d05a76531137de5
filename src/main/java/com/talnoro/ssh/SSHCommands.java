package com.talnoro.ssh;

import com.talnoro.common.nls.GHMessages;

import java.util.ArrayList;

public class SSHCommands extends ArrayList<SSHCommands.SSHCommand> {

	/**
	 * Represents a command that should be executed on the SSH server. The command string must be quoted correctly for
	 * it to be executed in an ssh shell.
	 */
	static class SSHCommand {

		private final String m_command;
		private final String m_password;

		/**
		 * @param cmd A command line. The line should be quoted appropriately such that it can be executed by the shell.
		 * @param password If null the no password will be entered. If not null, then this password will be entered when
		 *            sudo prompts for the password.
		 */
		public SSHCommand(String cmd, String password) {
			if (cmd == null) {
				throw new NullPointerException(GHMessages.SSHCommands_cmdMustNotBeNullException);
			}
			m_password = password;
			m_command = cmd;
		}

		public String getCommand() {
			return m_command;
		}

		public String getPassword() {
			return m_password;
		}

		@Override
		public String toString() {
			return ("SSHCommand [m_cmd=" + m_command + "]").replace("\n", "\\n");
		}
	}

	private boolean m_interactive;

	public SSHCommands() {
		m_interactive = false;
	}

	public SSHCommands(SSHCommands commands) {
		super(commands);
		m_interactive = commands.m_interactive;
	}

	public void addCommand(String cmd) {
		addCommandPlusPassword(cmd, null);
	}

	public void addCommandPlusPassword(String cmd, String password) {
		if (password != null) {
			m_interactive = true;
		}

		this.add(new SSHCommand(cmd, password));
	}

	/**
	 * @return True if the outcome of this command is influenced by input from the client. In general, interactive
	 *         commands if they prompt for a password.
	 */
	public boolean isInteractive() {
		return m_interactive;
	}
}
