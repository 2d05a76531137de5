/*
 * Part of the stand-in for the control server's client library (com.greenhat.vie.comms*), which no registry serves.
 * A command: fetch a project from the server and run one of its tests.
 */
package com.greenhat.vie.comms1.agent;

public class RunProject extends AgentCommand {

	private String projectURL;
	private String instanceName;
	private String instanceUUID;
	private String deployString;
	private String securityToken;

	public String getProjectURL() {
		return projectURL;
	}

	public String getInstanceName() {
		return instanceName;
	}

	public String getInstanceUUID() {
		return instanceUUID;
	}

	public String getDeployString() {
		return deployString;
	}

	public String getSecurityToken() {
		return securityToken;
	}
}
