/*
 * Part of the stand-in for the control server's client library (com.greenhat.vie.comms*), which no registry serves.
 * A model object: an application instance in the agent's status.
 */
package com.greenhat.vie.comms1.agent;

import com.greenhat.vie.comms1.util.ModelObject;

public class Instance extends ModelObject {

	private String name;
	private String uuid;
	private DeployedProject deployedProject;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setDeployedProject(DeployedProject deployedProject) {
		this.deployedProject = deployedProject;
	}
}
