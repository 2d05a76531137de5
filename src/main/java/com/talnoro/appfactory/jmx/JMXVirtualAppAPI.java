/*
 * Remote client for the bean that JMXApplicationFactorySPI registers as GHAgent:name=virtualApp.
 * Each method invokes one named operation or reads one attribute through the JMXAPI base class,
 * passing its arguments in order, and returns the reply. The operation names must stay in step
 * with that bean's methods, since a mismatch only shows up at call time.
 */
package com.talnoro.appfactory.jmx;

public class JMXVirtualAppAPI extends JMXAPI {
	private static final String JMX_AGENT_URL_TEMPLATE = "service:jmx:rmi:///jndi/rmi://{HOST}:{PORT}/ghagent";
	
	private static final String OBJECT_NAME = "GHAgent:name=virtualApp";
	private static final String START_VIRTUAL_APP_METHOD = "startApp";
	private static final String STOP_VIRTUAL_APP_METHOD = "stopApp";
	private static final String RUNNING_APP_ID_METHOD = "returnAppId";
	private static final String DEPLOY_PROJECT = "deployProject";
	private static final String GET_DEPLOYED_PROJECT_ID = "getDeployedProjectId";
	private static final String GET_DEPLOYED_PROJECT_STRING = "getDeployedProjectString";
	private static final String GET_DEPLOYED_PROJECT_VERSION = "getDeployedProjectVersion";
	private static final String GET_ENVIRONMENT_NAME = "getEnvironmentName";
	/**
	 * Read as an attribute rather than invoked, so by standard MBean naming it stands for a getter
	 * called getInstances.
	 */
	private static final String GET_INSTANCE_IDS = "Instances";
	private static final String GET_PROJECT_STATUS = "getProjectStatus";
	private static final String GET_LAST_EXIT_CODE = "getLastExitCode";
	private static final String WAIT_FOR_START_OR_EXIT = "waitForStartOrExit";
	
	public JMXVirtualAppAPI(String host, int port) {	
		super(JMX_AGENT_URL_TEMPLATE, OBJECT_NAME, host, port);	
	}
		

	public String getRunningAppId(String instanceId) throws JMXException {
		return executeMethod(String.class, RUNNING_APP_ID_METHOD, instanceId);
	}
	
	/**
	 * The application content is sent as a single byte array, so the whole payload is held in
	 * memory for the call.
	 */
	public Integer startVirtualApp(String instanceId, byte[] bytes) throws JMXException {
		return executeMethod(Integer.class, START_VIRTUAL_APP_METHOD, instanceId, bytes);
	}
	
	public Integer stopVirtualApp(String instanceId) throws JMXException {
		return executeMethod(Integer.class, STOP_VIRTUAL_APP_METHOD, instanceId);
	}
	
	/**
	 * The Integer reply is unboxed to int, so a null reply would throw NullPointerException here.
	 */
	public int deployProject(String instanceName, String key, String environmentName, byte[] zipFileData) throws JMXException {
		return executeMethod(Integer.class, DEPLOY_PROJECT, instanceName, key, environmentName, zipFileData);
	}
	
	public String getDeployedProjectId(String instanceName) throws JMXException {
		return executeMethod(String.class, GET_DEPLOYED_PROJECT_ID, instanceName);
	}
	
	public String getEnvironmentName(String instanceName) throws JMXException {
		return executeMethod(String.class, GET_ENVIRONMENT_NAME, instanceName);
	}
	
	public String getDeployedProjectString(String instanceName) throws JMXException {
		return executeMethod(String.class, GET_DEPLOYED_PROJECT_STRING, instanceName);
	}
	
	public String getDeployedProjectVersion(String instanceName) throws JMXException {
		return executeMethod(String.class, GET_DEPLOYED_PROJECT_VERSION, instanceName);
	}
	
	
	public String[] getInstanceNames() throws JMXException{
		return getAttributeValue(String[].class, GET_INSTANCE_IDS);
	}

	/**
	 * Uses the untyped executeMethod overload and casts; a non-Integer reply throws
	 * ClassCastException and a null one throws NullPointerException on unboxing.
	 */
	public int getProjectStatus(String instanceName) throws JMXException {
		return (Integer) executeMethod(GET_PROJECT_STATUS, instanceName);
	}

	/**
	 * Unlike getProjectStatus, the Integer stays boxed, so a null reply reaches the caller as
	 * null.
	 */
	public Integer getLastExitCode(String instanceName) throws JMXException {
		return (Integer) executeMethod(GET_LAST_EXIT_CODE, instanceName);
	}
	
	/**
	 * Any reply is discarded; only a thrown JMXException signals failure.
	 */
	public void waitForStartOrExit(String instanceName) throws JMXException {
		executeMethod(WAIT_FOR_START_OR_EXIT, instanceName);
	}
}
