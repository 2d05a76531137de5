/*
 * Part of the stand-in for the control server's client library (com.greenhat.vie.comms*), which no registry serves.
 * A model object: an agent's registration and status, as it posts them.
 */
package com.greenhat.vie.comms1.agent;

import com.greenhat.vie.comms1.util.ModelObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgentStatus extends ModelObject {

	private String id;
	private String host;
	private int httpPort;
	private String version;
	private String configurationLocation;
	private String identifierName;
	private final List<RegistrationDomain> domains = new ArrayList<>();
	private final List<String> capabilities = new ArrayList<>();
	private final List<String> agentTags = new ArrayList<>();
	private final Map<String, String> configurationMetadata = new HashMap<>();
	private SystemStats systemStats;
	private final List<Instance> instances = new ArrayList<>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setHttpPort(int httpPort) {
		this.httpPort = httpPort;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setConfigurationLocation(String configurationLocation) {
		this.configurationLocation = configurationLocation;
	}

	public void setIdentifierName(String identifierName) {
		this.identifierName = identifierName;
	}

	public List<RegistrationDomain> getDomains() {
		return domains;
	}

	public List<String> getCapabilities() {
		return capabilities;
	}

	public List<String> getAgentTags() {
		return agentTags;
	}

	public Map<String, String> getConfigurationMetadata() {
		return configurationMetadata;
	}

	public void setSystemStats(SystemStats systemStats) {
		this.systemStats = systemStats;
	}

	public List<Instance> getInstances() {
		return instances;
	}
}
