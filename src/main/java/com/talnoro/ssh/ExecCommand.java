/*
 * Runs one command line over an SSH exec channel. The line is prepared for the shell once at
 * construction, then set on the channel, which is then connected in execute.
 */
package com.talnoro.ssh;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSchException;

import java.io.IOException;

class ExecCommand extends Command {
	private final String m_command;
	
	/**
	 * @param command A command line executed on the server.
	 */
	public ExecCommand(String command) {
		m_command = SshUtils.prepareCommandForShell(command);
	}
	
	@Override
	protected String getChannelType() {
		return "exec";
	}

	@Override
	public void execute() throws JSchException, IOException {
		((ChannelExec)getChannel()).setCommand(m_command);
		getChannel().connect();
	}
}
