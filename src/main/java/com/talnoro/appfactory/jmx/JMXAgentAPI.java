/*
 * Client-side counterpart of AgentJMXServer that reads its attributes through the JMXAPI base
 * class, using the /ghagent service path and GHAgent:name=agent object name that
 * JMXApplicationFactorySPI registers.
 */
package com.talnoro.appfactory.jmx;

import java.util.UUID;

/**
 * 
 * Exposes certain functionality available at an agent level.
 */
public class JMXAgentAPI extends JMXAPI {

	private static final String JMX_AGENT_URL_TEMPLATE = "service:jmx:rmi:///jndi/rmi://{HOST}:{PORT}/ghagent";
	private static final String OBJECT_NAME = "GHAgent:name=agent";
	/**
	 * Standard MBean naming drops the get prefix, so these names match getEngines, getHttpPort and
	 * getAgentId.
	 */
	private static final String ENGINES_ATTR = "Engines";
	private static final String HTTP_PORT_ATTR = "HttpPort";
	private static final String AGENT_ID = "AgentId";
	
	public JMXAgentAPI(String host, int port) {	
		super(JMX_AGENT_URL_TEMPLATE, OBJECT_NAME, host, port);	
	}
	
	public UUID getAgentId() throws JMXException {
		return getAttributeValue(UUID.class, AGENT_ID);
	}
	
	public int getHttpPort() throws JMXException {
		return getAttributeValue(Integer.class, HTTP_PORT_ATTR);	
	}
	
	public String[] getEngineNames() throws JMXException {
		return getAttributeValue(String[].class, ENGINES_ATTR);
	}
}
