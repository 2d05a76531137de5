/*
 * Part of the stand-in for the control server's client library (com.greenhat.vie.comms*), which no registry serves.
 * A model object: the project that an instance runs.
 */
package com.greenhat.vie.comms1.agent;

import com.greenhat.vie.comms1.util.ModelObject;

import java.util.ArrayList;
import java.util.List;

public class DeployedProject extends ModelObject {

	private String name;
	private String deployString;
	private String domain;
	private String environment;
	private String uuid;
	private String version;
	private boolean dedicatedDeployment;
	private final List<String> deploymentJvmOptions = new ArrayList<>();

	public void setName(String name) {
		this.name = name;
	}

	public void setDeployString(String deployString) {
		this.deployString = deployString;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setDedicatedDeployment(boolean dedicatedDeployment) {
		this.dedicatedDeployment = dedicatedDeployment;
	}

	public List<String> getDeploymentJvmOptions() {
		return deploymentJvmOptions;
	}
}
