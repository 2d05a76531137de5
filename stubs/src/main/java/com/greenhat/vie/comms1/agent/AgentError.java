/*
 * Part of the stand-in for the control server's client library (com.greenhat.vie.comms*), which no registry serves.
 * A model object: an error that the agent reports to the server's log.
 */
package com.greenhat.vie.comms1.agent;

import com.greenhat.vie.comms1.util.ModelObject;

public class AgentError extends ModelObject {

	private String domainName;
	private String environmentName;
	private String agentUUID;
	private String deployedProject;
	private String instanceUUID;
	private String errorMessage;

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

	public void setAgentUUID(String agentUUID) {
		this.agentUUID = agentUUID;
	}

	public void setDeployedProject(String deployedProject) {
		this.deployedProject = deployedProject;
	}

	public void setInstanceUUID(String instanceUUID) {
		this.instanceUUID = instanceUUID;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
