/*
 * Builds a status snapshot of this agent on every run and posts it to the repository's agent
 * status endpoint. The constructor fixes the target URL once and creates a single communicator for
 * it. Each run collects host figures from the operating system MXBean, then the running instances
 * from the ApplicationFactory, adding each one's UUID and project details from the shared
 * InstanceStateModel. The communicationError flag lasts across runs, so a lost connection and its
 * recovery are each reported once rather than on every run.
 */
package com.talnoro.appfactory.rest;

import com.talnoro.appfactory.ApplicationFactory;
import com.talnoro.appfactory.jmx.AgentJMXServer;
import com.greenhat.vie.comms.util.InvalidObjectException;
import com.greenhat.vie.comms.util.ObjectCommunicatorImpl;
import com.greenhat.vie.comms1.agent.AgentFactory;
import com.greenhat.vie.comms1.agent.AgentStatus;
import com.greenhat.vie.comms1.agent.DeployedProject;
import com.greenhat.vie.comms1.agent.Instance;
import com.greenhat.vie.comms1.agent.RegistrationDomain;
import com.greenhat.vie.comms1.agent.SystemStats;
import com.greenhat.vie.comms1.util.EMFObjectCommunicator;
import com.greenhat.vie.comms1.util.EMFObjectCommunicatorImpl;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.util.List;
import java.util.Set;

/**
 * Scheduled agent task that posts the agent status to the repository
 */
public class EMFRepoPinger implements Runnable {

	/**
	 * Static, so it is resolved once when the class loads; it selects which instance names are
	 * read from the ApplicationFactory.
	 */
	private static String VAPP_NAME = AgentJMXServer.ShippedType.VAPP.getText();

	private final EMFObjectCommunicator communicator;

	private final String id;
	private final String host;
	private final ApplicationFactory af;
	private final InstanceStateModel stateModel;
	private final String urlString;

	/**
	 * Holds whether the last post failed to connect; only run reads or changes it.
	 */
	private boolean communicationError = false;

	private final List<RegistrationDomain> registrationDomains;
	private final Set<String> capabilities;
	private final Set<String> agentTags;
	private final String identifierName;

	/**
	 * Constructor
	 * 
	 * @throws MalformedURLException
	 */
	public EMFRepoPinger(String ghRepoBase, String id, String host, ApplicationFactory af,
			InstanceStateModel stateModel, List<RegistrationDomain> registrationDomains,
			Set<String> capabilities, Set<String> agentTags, ObjectCommunicatorImpl.SecurityToken securityToken,
			String identifierName) throws MalformedURLException {

		// Ensures exactly one slash before the fixed path, e.g. base "repo", id "a1" gives
		// "repo/rest/agent/status/a1".
		if (!ghRepoBase.endsWith("/")) { //$NON-NLS-1$
			ghRepoBase = new StringBuilder().append(ghRepoBase).append("/").toString(); //$NON-NLS-1$
		}

		urlString = new StringBuilder().append(ghRepoBase).append("rest/agent/status/").append(id).toString(); //$NON-NLS-1$

		// The communicator is built once, so every run posts to the same URL with the same token.
		this.communicator = new EMFObjectCommunicatorImpl(urlString, securityToken);

		this.id = id;
		this.host = host;
		this.af = af;
		this.stateModel = stateModel;
		this.registrationDomains = registrationDomains;
		this.capabilities = capabilities;
		this.agentTags = agentTags;
		this.identifierName = identifierName;

	}

	public void run() {
		try {

			// The status is rebuilt from current ApplicationFactory values on every run, so
			// changes to port, version or config location show in the next post.
			AgentStatus status = RESTApplicationFactory.createAgentStatus(host, af.getHttpPort(), af.getVersion(), af.getConfigLocation(), registrationDomains, capabilities, agentTags, identifierName);
			status.setId(id);
			populateSystemStats(status);
			populateAgentInstances(status);

			// Sent only after all population steps succeed; any of the caught exceptions skips the
			// post for this run.
			communicator.post(status);

			// blank error state message
			if (communicationError) {
				// Only the first successful post after an outage prints the resumed message and
				// clears the flag.
				communicationError = false;
				System.out.println(new StringBuilder().append("Communication with RTCP on '").append(urlString) //$NON-NLS-1$
						.append("' has been resumed.\n").toString()); //$NON-NLS-1$
			}

		} catch (ConnectException e) {
			// Only the first refused connection of an outage prints; later ones stay silent until
			// a post succeeds.
			if (!communicationError) {
				System.out.println(new StringBuilder().append("Communication with RTCP on '") //$NON-NLS-1$
						.append(urlString).append("' has been interrupted.\n") //$NON-NLS-1$
						.append("Has the server been stopped?\n") //$NON-NLS-1$
						.append("This agent will continue to connect and will inform you when communication is resumed.\n")
						.append("Running stubs are not affected.\n").toString()); //$NON-NLS-1$
				
				communicationError = true;
			}
		} catch (IOException ioe) {
			// Reached for I/O failures other than ConnectException, which is a subclass and is
			// caught first; these print on every run and leave the outage flag as it was.
			System.out.println(new StringBuilder().append("Error communicating with RTCP: ").append(ioe.getMessage()) //$NON-NLS-1$
					.toString());
		} catch (com.greenhat.vie.comms.util.InvalidObjectException e) {
			System.out.println(new StringBuilder().append("Error communicate with RTCP: ").append(e.getMessage()).toString()); //$NON-NLS-1$
		}
	}

	private void populateAgentInstances(AgentStatus status) {
		// A null result adds nothing, so the status is posted with an empty instance list.
		String[] instances = af.getInstanceNames(VAPP_NAME);
		if (instances != null) {
			for (String instanceName : instances) {
				Instance instance = AgentFactory.eINSTANCE.createInstance();
				instance.setName(instanceName);
				// The UUID is null when the state model has no entry for this name.
				instance.setUuid(stateModel.getInstanceUUID(instanceName));

				populateProjectDetails(instance);

				status.getInstances().add(instance);
			}
		}
	}

	private void populateProjectDetails(Instance instance) {
		String instanceName = instance.getName();
		// With no details the instance is sent without a deployed project.
		ProjectDetails details = stateModel.getProjectDetails(instanceName);
		if (details != null) {
			DeployedProject project = AgentFactory.eINSTANCE.createDeployedProject();
			project.setName(details.getProjectName());
			project.setDeployString(details.getProjectString());
			project.setDomain(details.getDomainName());
			project.setEnvironment(details.getEnvironmentName());
			project.setUuid(details.getProjectId());
			project.setVersion(details.getVersion());
			project.setDedicatedDeployment(details.isDedicatedDeployment());
			project.getDeploymentJvmOptions().addAll(details.getDeploymentJvmOptions());
			instance.setDeployedProject(project);
		}
	}

	private void populateSystemStats(AgentStatus status) {
		OperatingSystemMXBean osMBean = ManagementFactory.getOperatingSystemMXBean();

		// The MXBean returns a negative value when the load average is unavailable, and that value
		// is sent unchanged.
		double loadAverage = osMBean.getSystemLoadAverage();
		int processors = osMBean.getAvailableProcessors();
		String architecture = osMBean.getArch();
		String name = osMBean.getName();
		String version = osMBean.getVersion();
		// Is -1 when free memory cannot be read.
		long freeMemory = getFreeMemory();

		SystemStats stats = AgentFactory.eINSTANCE.createSystemStats();
		stats.setArchitecture(architecture);
		stats.setFreeMemory(freeMemory);
		stats.setLoadAverage(loadAverage);
		stats.setOsName(name);
		stats.setOsVersion(version);
		stats.setProcessors(processors);

		status.setSystemStats(stats);
	}

	/**
	 * @return a best estimate of the number of bytes free in main memory
	 */
	private long getFreeMemory() {

		try {
			OperatingSystemMXBean osMBean = ManagementFactory.getOperatingSystemMXBean();
			Class<?> theRealClass = osMBean.getClass();
			// The method is looked up on the runtime class, so vendor-specific MXBean methods can
			// be reached without compiling against them; when it is absent, getMethod throws and
			// the catch below returns -1.
			Method accessor = theRealClass.getMethod("getFreePhysicalMemorySize"); //$NON-NLS-1$
			if (accessor == null) {
				return -1;
			}
			return (Long) accessor.invoke(osMBean);
		} catch (Throwable e) {
			// Any failure, including missing method, denied access or a null result on unboxing,
			// yields -1 instead of stopping the status post.
			return -1;
		}
	}
}
