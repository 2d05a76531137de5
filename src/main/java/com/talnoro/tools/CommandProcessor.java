/*
 * Routes each parsed message to the Command registered under its first field, passing the
 * remaining fields as that command's arguments. The supplied map is kept by reference, so
 * addCommand and removeCommand also change the caller's map, and any outside change to that map
 * changes routing.
 */
package com.talnoro.tools;

import com.talnoro.common.nls.GHMessages;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.Logger;
import com.ibm.greenhat.logging.LoggerFactory;

import java.util.Map;

import org.apache.commons.lang.ArrayUtils;

public class CommandProcessor {

	private static final Logger LOGGER = LoggerFactory.getLogger(CommandProcessor.class.getName());

	private final Map<String, Command> m_commands;

	public CommandProcessor(Map<String, Command> commands) {
		if(commands == null) {
			throw new IllegalArgumentException(GHMessages.CommandProcessor_suppliedCmdWasnullException);
		}
		this.m_commands = commands;
	}

	public void addCommand(String messageType, Command cmd) {
		m_commands.put(messageType, cmd);
	}

	public void removeCommand(String messageType) {
		m_commands.remove(messageType);
	}

	public void executeCommandFrom(Message msg) throws Exception {
		String[] args = msg.parse();
		// parse always yields at least one element, so index 0 exists; for "SYNCPROJ|p|/x" the key
		// is "SYNCPROJ".
		String key = args[0];
		if (m_commands.containsKey(key)) {
			Command cmd = m_commands.get(key);
			execute(cmd, args);
		} else {
			LOGGER.log(Level.WARNING, new StringBuilder("The command ").append(key).append(" is unknown. Received message: ").append(msg).toString());
		}
	}

	/**
	 * Drops the key and hands fields 1 to the end to the command, validating before executing; any
	 * exception from either step is logged here, not rethrown.
	 */
	private void execute(Command cmd, String[] args) {
		try {
			String key = args[0];
			// subarray is end exclusive.
			final String[] commandArgs = (String[]) ArrayUtils.subarray(args, 1, args.length);
			cmd.validateArguments(commandArgs);
			cmd.execute(key, commandArgs);
		} catch (Exception e) {
			LOGGER.log(Level.ERROR, e, e.getMessage());
		}
	}
}
