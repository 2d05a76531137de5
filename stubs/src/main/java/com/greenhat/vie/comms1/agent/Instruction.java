/*
 * Part of the stand-in for the control server's client library (com.greenhat.vie.comms*), which no registry serves.
 * A model object: the commands that the server hands an agent in one answer.
 */
package com.greenhat.vie.comms1.agent;

import com.greenhat.vie.comms1.util.ModelObject;

import java.util.ArrayList;
import java.util.List;

public class Instruction extends ModelObject {

	private final List<Command> commands = new ArrayList<>();

	public List<Command> getCommands() {
		return commands;
	}
}
