/*
 * Part of the stand-in for the control server's client library (com.greenhat.vie.comms*), which no registry serves.
 * A command: fetch a project from the server and deploy it in a new instance.
 */
package com.greenhat.vie.comms1.agent;

import java.util.ArrayList;
import java.util.List;

public class DeployProject extends AgentCommand {

	private String projectURL;
	private String domain;
	private String environment;
	private String sourceEnvironment;
	private String instanceName;
	private String instanceUUID;
	private String deployString;
	private String dbDriver;
	private String dbUrl;
	private String dbUser;
	private String dbPass;
	private boolean overrideDbValues;
	private boolean dedicatedDeployment;
	private final List<String> deploymentJvmOptions = new ArrayList<>();
	private final List<Property> envProperties = new ArrayList<>();

	public String getProjectURL() {
		return projectURL;
	}

	public String getDomain() {
		return domain;
	}

	public String getEnvironment() {
		return environment;
	}

	public String getSourceEnvironment() {
		return sourceEnvironment;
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

	public String getDbDriver() {
		return dbDriver;
	}

	public String getDbUrl() {
		return dbUrl;
	}

	public String getDbUser() {
		return dbUser;
	}

	public String getDbPass() {
		return dbPass;
	}

	public boolean isOverrideDbValues() {
		return overrideDbValues;
	}

	public boolean isDedicatedDeployment() {
		return dedicatedDeployment;
	}

	public List<String> getDeploymentJvmOptions() {
		return deploymentJvmOptions;
	}

	public List<Property> getEnvProperties() {
		return envProperties;
	}
}
