/*
 * Part of the stand-in for the control server's client library (com.greenhat.vie.comms*), which no registry serves.
 * A command: close the workspace of the named instance.
 */
package com.greenhat.vie.comms1.agent;

public class CloseWorkspace extends AgentCommand {

	private String instanceName;

	public String getInstanceName() {
		return instanceName;
	}
}
