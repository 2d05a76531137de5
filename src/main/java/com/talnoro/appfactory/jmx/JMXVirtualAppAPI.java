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
	private static final String GET_INSTANCE_IDS = "Instances";
	private static final String GET_PROJECT_STATUS = "getProjectStatus";
	private static final String GET_LAST_EXIT_CODE = "getLastExitCode";
	private static final String WAIT_FOR_START_OR_EXIT = "waitForStartOrExit";
	
	public JMXVirtualAppAPI(String host, int port) {	
		super(JMX_AGENT_URL_TEMPLATE, OBJECT_NAME, host, port);	
	}
		

	public String getRunningAppId(String instanceId) throws JMXException {
		String appId = executeMethod(String.class, RUNNING_APP_ID_METHOD, instanceId);
		return appId;
	}
	
	public Integer startVirtualApp(String instanceId, byte[] bytes) throws JMXException {
		Integer resInt = executeMethod(Integer.class, START_VIRTUAL_APP_METHOD, instanceId, bytes);
		return resInt;
	}
	
	public Integer stopVirtualApp(String instanceId) throws JMXException {
		Integer resInt = executeMethod(Integer.class, STOP_VIRTUAL_APP_METHOD, instanceId);
		return resInt;	
	}
	
	public int deployProject(String instanceName, String key, String environmentName, byte[] zipFileData) throws JMXException {
		Integer resInt = executeMethod(Integer.class, DEPLOY_PROJECT, instanceName, key, environmentName, zipFileData);
		return resInt;	
	}
	
	public String getDeployedProjectId(String instanceName) throws JMXException {
		String projectId = executeMethod(String.class, GET_DEPLOYED_PROJECT_ID, instanceName);
		return projectId;	
	}
	
	public String getEnvironmentName(String instanceName) throws JMXException {
		return executeMethod(String.class, GET_ENVIRONMENT_NAME, instanceName);
	}
	
	public String getDeployedProjectString(String instanceName) throws JMXException {
		String projectId = executeMethod(String.class, GET_DEPLOYED_PROJECT_STRING, instanceName);
		return projectId;	
	}
	
	public String getDeployedProjectVersion(String instanceName) throws JMXException {
		String projectId = executeMethod(String.class, GET_DEPLOYED_PROJECT_VERSION, instanceName);
		return projectId;	
	}
	
	
	public String[] getInstanceNames() throws JMXException{
		String[] names = getAttributeValue(String[].class, GET_INSTANCE_IDS);
		return names;
	}

	public int getProjectStatus(String instanceName) throws JMXException {
		int status = (Integer) executeMethod(GET_PROJECT_STATUS, instanceName);
		return status;
	}

	public Integer getLastExitCode(String instanceName) throws JMXException {
		Integer status = (Integer) executeMethod(GET_LAST_EXIT_CODE, instanceName);
		return status;
	}
	
	public void waitForStartOrExit(String instanceName) throws JMXException {
		executeMethod(WAIT_FOR_START_OR_EXIT, instanceName);
	}
}
