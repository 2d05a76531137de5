package com.talnoro.appfactory.jmx;

import java.util.UUID;

public interface AgentJMXServerMBean {

	/**
	 * Get the Id for this Agent which is a random UUID created at startup
	 */
	public UUID getAgentId();

	/**
	 * Retrieve the port number under which this agent is providing HTTP services.
	 *
	 * @return The HTTP port number.
	 */
	public int getHttpPort();

	/**
	 * Return all the names of the running engines.
	 */
	public String[] getEngines();

	/**
	 * Gets whether this agent is a cloud instance.
	 *
	 * @return <code>true</code> if this agent is a cloud instance; <code>false</code> otherwise.
	 */
	public boolean isCloud();

	/**
	 * Gets the name of the cloud instance.
	 *
	 * @return The name of the cloud instance.
	 */
	public String getCloudName();

	/**
	 * Gets the cloud host to which this agent is connected.
	 *
	 * @return The cloud host.
	 */
	public String getCloudHost();
	
	/**
	 * Gets the number of free local performance engines.
	 */
	public int getNumFreePerformanceEngines();
	
	public boolean shutdownAgent();

}
