/*
 * Part of the stand-in for the control server's client library (com.greenhat.vie.comms*), which no registry serves.
 * Makes the model objects that the agent sends.
 */
package com.greenhat.vie.comms1.agent;

public class AgentFactory {

	public static final AgentFactory eINSTANCE = new AgentFactory();

	public AgentStatus createAgentStatus() {
		return new AgentStatus();
	}

	public AgentError createAgentError() {
		return new AgentError();
	}

	public RegistrationDomain createRegistrationDomain() {
		return new RegistrationDomain();
	}

	public RegistrationEnvironment createRegistrationEnvironment() {
		return new RegistrationEnvironment();
	}

	public Instance createInstance() {
		return new Instance();
	}

	public DeployedProject createDeployedProject() {
		return new DeployedProject();
	}

	public SystemStats createSystemStats() {
		return new SystemStats();
	}
}
