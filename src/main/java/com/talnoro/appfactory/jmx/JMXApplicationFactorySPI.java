/*
 * Publishes the agent's management interface. start creates an RMI registry on the configured
 * port, registers an AgentJMXServer and a VirtualApp in the platform MBean server, then opens a
 * JMX connector bound under /ghagent in that registry. Both beans delegate to the shared
 * ApplicationFactory, and VirtualApp also gets the port and service URL. start is meant to run
 * once, since a second call throws because the object names are already registered.
 */
package com.talnoro.appfactory.jmx;

import com.talnoro.appfactory.ApplicationFactory;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.MalformedURLException;
import java.rmi.registry.LocateRegistry;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

public class JMXApplicationFactorySPI {

	private final int m_port;
	private final ApplicationFactory m_applicationFactory;
	
	public JMXApplicationFactorySPI(int port, ApplicationFactory af) {
		m_port = port;
		m_applicationFactory = af;
		m_beanServer = ManagementFactory.getPlatformMBeanServer();
	}
	private final MBeanServer m_beanServer;
	
	public void start() throws MalformedObjectNameException, InstanceAlreadyExistsException, MBeanRegistrationException, NotCompliantMBeanException, MalformedURLException, IOException {
		
		// The registry must exist before the connector starts, because the JNDI part of the
		// service URL binds the connector stub into it.
		LocateRegistry.createRegistry(m_port);
		
		JMXServiceURL url = X_createURL();
				
		ObjectName agent = new ObjectName("GHAgent:name=agent");
		AgentJMXServerMBean agentBean = new AgentJMXServer(m_applicationFactory);
		m_beanServer.registerMBean(agentBean, agent);
		
		ObjectName virtualApp = new ObjectName("GHAgent:name=virtualApp");
		VirtualAppMBean bean = new VirtualApp(m_port, m_applicationFactory, url.toString());
		m_beanServer.registerMBean(bean, virtualApp);
		
		LoggerFactory.getLogger(JMXApplicationFactorySPI.class.getName()).log(Level.INFO, "Listening for JMX requests: " + url);
		
		// Started last so remote clients cannot connect before both beans are registered; the null
		// environment means connector defaults.
		JMXConnectorServerFactory.newJMXConnectorServer(url, null, m_beanServer).start();
	}
	
	private JMXServiceURL X_createURL() throws MalformedURLException {
		return new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:" + m_port + "/ghagent");
	}
}
