/*
 * Standard MBean that answers remote JMX queries about this agent by forwarding each call to the
 * ApplicationFactory it was built with; only the agent id is held locally.
 * JMXApplicationFactorySPI registers it as GHAgent:name=agent, and its getter names fix the
 * attribute names Engines, HttpPort and AgentId that JMXAgentAPI reads.
 */
package com.talnoro.appfactory.jmx;

import com.talnoro.appfactory.ApplicationFactory;

import java.util.UUID;

/**
 * Exposes certain functionality available at an agent level.
 *
 */
public class AgentJMXServer implements AgentJMXServerMBean {

	/**
	 * The text values are the type names handed to ApplicationFactory.getInstanceNames; this class
	 * uses only TEST_ENGINE.
	 */
	public enum ShippedType {
		TEST_ENGINE("TestEngine"),
		VAPP("VirtualApp"),
		PROBE("Probe");

		private final String text;

    	private ShippedType(final String text) {
    		this.text = text;
    	}

    	public String getText() { return text; }
	}

	private final ApplicationFactory m_applicationFactory;
	/**
	 * Generated once per server object, so a new id appears whenever a new AgentJMXServer is
	 * created.
	 */
	private final UUID m_agentId = UUID.randomUUID();

	AgentJMXServer(final ApplicationFactory applicationFactory) {
		m_applicationFactory = applicationFactory;
	}

	@Override
	public String[] getEngines() {
		return m_applicationFactory.getInstanceNames(ShippedType.TEST_ENGINE.getText());
	}

	@Override
	public UUID getAgentId() {
		return m_agentId;
	}

	@Override
	public int getHttpPort() {
		return m_applicationFactory.getHttpPort();
	}

	@Override
	public boolean isCloud() {
		return m_applicationFactory.isCloud();
	}

	@Override
	public String getCloudName() {
		return m_applicationFactory.getCloudName();
	}

	@Override
	public String getCloudHost() {
		return m_applicationFactory.getCloudHost();
	}

	@Override
	public int getNumFreePerformanceEngines() {
		return m_applicationFactory.getNumFreePerformanceEngines();
	}

	@Override
	public boolean shutdownAgent() {
		m_applicationFactory.shutdown();
		// Reports true once shutdown returns; an exception from shutdown reaches the JMX caller
		// instead.
		return true;
	}
}
