/*
 * Part of the stand-in for the control server's client library (com.greenhat.vie.comms*), which no registry serves.
 * A command: make a new VirtualApp instance of the given name from the template.
 */
package com.greenhat.vie.comms1.agent;

public class CreateNewInstance extends AgentCommand {

	private String instanceName;

	public String getInstanceName() {
		return instanceName;
	}
}
