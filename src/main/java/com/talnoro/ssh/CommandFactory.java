package com.talnoro.ssh;

import java.io.IOException;

/**
 * Creates the relevant {@link Command} object based on the {@link SSHCommands} object. 
 */
class CommandFactory {

	/**
	 * Creates the relevant {@link Command} object.
	 * @param sshCommands Used to determine what type of command shall be created.
	 * @return The relevant {@link Command} object.
	 * @throws IOException 
	 */
	public Command createCommand(SSHCommands sshCommands) throws IOException {
		if (sshCommands.isInteractive() || sshCommands.size() > 1) {
			return new ShellCommand(sshCommands);
		} else {
			String command = "";
			if (sshCommands.size() > 0) {
				command = sshCommands.get(0).getCommand();
			}
			return new ExecCommand(command);
		}
	}

}
