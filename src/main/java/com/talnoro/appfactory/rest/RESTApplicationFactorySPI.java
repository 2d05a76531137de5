/*
 * Polls the server's REST command endpoint for this agent and carries out each agent command it
 * receives: creating an instance, deploying or running a project through DeployHelper, or closing
 * an instance's workspace over JMX. The constructor derives the command, log and JMX URLs from the
 * ApplicationFactory, and start launches the poller. The poller hands each received object to
 * CommandCallback, which passes each command to processCommand. A failed deploy is reported back
 * to the server by posting an AgentError through the shared remote log communicator.
 */
package com.talnoro.appfactory.rest;

import com.talnoro.appfactory.ApplicationExitedListener;
import com.talnoro.appfactory.ApplicationFactory;
import com.talnoro.common.nls.GHMessages;
import com.greenhat.vie.comms.util.ObjectCommunicatorImpl;
import com.greenhat.vie.comms.util.ObjectPoller;
import com.greenhat.vie.comms1.agent.AgentCommand;
import com.greenhat.vie.comms1.agent.AgentError;
import com.greenhat.vie.comms1.agent.AgentFactory;
import com.greenhat.vie.comms1.agent.CloseWorkspace;
import com.greenhat.vie.comms1.agent.Command;
import com.greenhat.vie.comms1.agent.CreateNewInstance;
import com.greenhat.vie.comms1.agent.DeployProject;
import com.greenhat.vie.comms1.agent.Instruction;
import com.greenhat.vie.comms1.agent.RunProject;
import com.greenhat.vie.comms1.agent.util.AgentSwitch;
import com.greenhat.vie.comms1.util.EMFObjectCommunicator;
import com.greenhat.vie.comms1.util.EMFObjectCommunicatorImpl;
import com.greenhat.vie.comms1.util.EMFObjectPoller;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.Logger;
import com.ibm.greenhat.logging.LoggerFactory;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.eclipse.emf.ecore.EObject;

/**
 * This class handles the server to client communications for REST protocol Command communication.
 *
 */
public class RESTApplicationFactorySPI {


    /**
     * Receives each object the poller fetches. Only an Instruction is unpacked, and within it only
     * AgentCommand entries are processed, in list order; any other object or command is logged as
     * an error and skipped, so the rest still run.
     */
    private class CommandCallback implements ObjectPoller.Callback<EObject> {
        @Override
        public void onReceived(EObject object) {
            if (object instanceof Instruction) {
                Instruction instruction = (Instruction) object;
                List<Command> commands = instruction.getCommands();
                for (Command command : commands) {
                    if (command instanceof AgentCommand) {
                        processCommand( command);
                    } else {
                        log.log( Level.ERROR, new StringBuilder("Wrong command object received: ").append(command.getClass()).append(" ignoring.").toString());
                    }
                }
            } else {
                log.log( Level.ERROR, new StringBuilder("Wrong instruction object received: ").append(object.getClass()).append(" ignoring.").toString());
            }
        }
    }

    /**
     * Result code used for a deploy when the capability check fails. It stays distinct from 0
     * (success) and 4, which caseDeployProject maps to a different message.
     */
    private static final int NOT_LICENSED_RETURN_CODE = 64;
    private static final Logger log = com.ibm.greenhat.logging.LoggerFactory.getLogger(RESTApplicationFactorySPI.class.getName());
    /**
     * Non-null marker that every switch case returns. A non-null result stops the generated EMF
     * switch from falling through to supertype cases; the value itself is otherwise ignored.
     */
    private static final Object FOUND = new Object();
    private static final String VAPP_NAME = "VirtualApp";
    
    private final ApplicationFactory applicationFactory;
    private final String agentCommandURL;
    private final CommandCallback commandCallback;
    private final DeployHelper deployHelper;
    private final EMFObjectCommunicator remoteLogger;
    private final Set<String> capabilities;
    private final ObjectCommunicatorImpl.SecurityToken securityToken;

    
    public RESTApplicationFactorySPI(ApplicationFactory af, InstanceStateModel stateModel, Set<String> capabilities, ObjectCommunicatorImpl.SecurityToken securityToken) throws URISyntaxException, MalformedURLException {
        
        this.capabilities = capabilities;
        this.applicationFactory = af;
        String url = af.getServerURL();
        // Adds a trailing slash so the relative REST paths append cleanly; for example, agent id
        // a1 yields the server URL followed by rest/agent/commands/a1.
        if(!url.endsWith("/")) {
            url += "/";
        }
        this.securityToken = securityToken;
        this.agentCommandURL=  url + "rest/agent/commands/" + af.getAgentId();
        this.commandCallback = new CommandCallback();
        // A single communicator posts to the server's log endpoint; it is also handed to
        // DeployHelper and is used here to report deploy failures.
        this.remoteLogger = new EMFObjectCommunicatorImpl( url + "rest/agent/log", securityToken);  
        this.deployHelper = new DeployHelper(applicationFactory, "service:jmx:rmi:///jndi/rmi://localhost:" + af.getJmxPort() +"/ghagent", stateModel, remoteLogger, securityToken);
    }
 
    public void start () throws MalformedObjectNameException, InstanceAlreadyExistsException, MBeanRegistrationException, NotCompliantMBeanException, MalformedURLException, IOException {
        System.out.println( "Polling for commands on REST url: " + agentCommandURL );
        // Polls every 5 seconds and delivers results to commandCallback; each call to start
        // creates and starts a separate poller.
        EMFObjectPoller poller = new EMFObjectPoller(agentCommandURL, 5L, TimeUnit.SECONDS, securityToken, commandCallback);        
        poller.start();
    }
    
    public void processCommand(Command command) {
        
        AgentSwitch<Object> commandSwitch = new AgentSwitch<Object>() {
                                                
            @Override
            public Object caseCreateNewInstance(CreateNewInstance createNewInstanceCommand) {
                String newInstanceId = createNewInstanceCommand.getInstanceName();
                // createVAppName always receives the non-empty id instance1 here, so its empty-id
                // branch cannot apply and the template name resolves to VirtualApp/instance1.
                applicationFactory.makeTemplatedApp(createVAppName("instance1"), newInstanceId);
                return FOUND;
            }

            @Override
            public Object caseDeployProject(DeployProject deployProject) {
                int result;
                // Deploys only when this capability string was passed to the constructor;
                // otherwise the not-licensed code goes to the error path below without calling
                // DeployHelper.
                if (capabilities.contains( "com.ibm.rational.rit.capabilities.vie" )) {
                    result = deployHelper.deploy(deployProject);
                } else {
                    result = NOT_LICENSED_RETURN_CODE;
                }
                // Any non-zero result builds an AgentError that names the domain, environment,
                // agent, project and instance, so the server can match the failure to its request.
                if (result != 0) {
                    AgentError error = AgentFactory.eINSTANCE.createAgentError();
                    error.setDomainName(deployProject.getDomain());
                    error.setEnvironmentName(deployProject.getEnvironment());
                    error.setAgentUUID( applicationFactory.getAgentId() ); 
                    error.setDeployedProject(deployProject.getDeployString());
                    error.setInstanceUUID( deployProject.getInstanceUUID() ); 
                      
                    // Choosing the message: 64 gives the no-valid-licence-key text, 4 gives
                    // ApplicationFactory_NoLicense, and any other code, such as 7, is formatted
                    // into the open-project error text.
                    if (result == NOT_LICENSED_RETURN_CODE) {
                        error.setErrorMessage( GHMessages.RESTApplicationFactorySPI_noValidLicenseKeyAvailable ); 
                    } else  if (result == 4) {
                        error.setErrorMessage( GHMessages.ApplicationFactory_NoLicense ); 
                    } else {
                        error.setErrorMessage(MessageFormat.format( GHMessages.RESTApplicationFactorySPI_errorOccuredOpenProject, result)); 
                    }
                    
                    // A failed post is only logged, so a reporting problem never escapes from the
                    // poll callback.
                    try {
                        remoteLogger.post(error);                        
                    } catch (Exception e) {
                        log.log( Level.ERROR, e, "Failed to post log to server");
                    }
                }
                return FOUND;
            }
            
            @Override
            public Object caseCloseWorkspace(CloseWorkspace closeWorkspaceCommand) {
                // Exceptions are logged instead of thrown, so one failed close does not stop the
                // later commands in the same Instruction.
                try {
                    closeRemoteWorkspace(closeWorkspaceCommand);
                } catch (Exception e) {
                    log.log( Level.ERROR, e, "Failed to close remote workspace");
                }
                return FOUND;
            }
            
            @Override
            public Object caseRunProject(RunProject runProjectCommand) {
                deployHelper.run(runProjectCommand);                
                return FOUND;
            }
        };
        commandSwitch.doSwitch(command);
    }
    
    
    
    /**
     * Asks a running instance over JMX to close its workspace, then blocks until the application
     * factory reports that the instance's process has exited. The close mark and the exit listener
     * are set before the JMX call, so an exit during the call is still caught. The outer finally
     * removes both on every path, including the early return.
     */
    protected void closeRemoteWorkspace(CloseWorkspace closeWorkspaceCommand) throws MalformedURLException, IOException, InstanceNotFoundException, MBeanException, ReflectionException,
            MalformedObjectNameException {
        
        // Maps process id to instance name; the listener uses it to match an exited process
        // against this command's instance, and exits of other instances are ignored.
        final Map<Integer, String> instancePidMap = deployHelper.getInstanceNameToPidMap();
        
        deployHelper.markInstanceAsRequestedToBeClosed(closeWorkspaceCommand.getInstanceName());

        final CountDownLatch latch = new CountDownLatch(1);
        ApplicationExitedListener appExitedListener = new ApplicationExitedListener() {
            @Override
            public boolean applicationExited(int processId, int exitCode) {
                String instanceName = instancePidMap.get(processId);
                if (closeWorkspaceCommand.getInstanceName().equals(instanceName)) {
                    latch.countDown();
                }
                return false;
            }
        };
        applicationFactory.addApplicationExitedListener(appExitedListener);

        try {
            // Each instance has its own JMX path; for example, port 1099 and instance abc give
            // /vapp_abc on localhost:1099.
            String jmxURL = "service:jmx:rmi:///jndi/rmi://localhost:" + applicationFactory.getJmxPort() + "/vapp_" + closeWorkspaceCommand.getInstanceName();
            JMXServiceURL url = new JMXServiceURL(jmxURL);
            JMXConnector jmxc = null;
            try {
                // A failed connect is taken to mean the instance is already gone, so the method
                // returns without waiting.
                jmxc = JMXConnectorFactory.connect(url, null);
            } catch (IOException e1) {
                // Assume closed already
                log.log(Level.INFO, "Failed to connect to instance, assuming already closed");
                return;
            }
            try {
                MBeanServerConnection mbeanServerConnection = jmxc.getMBeanServerConnection();
                mbeanServerConnection.invoke(new ObjectName("com.greenhat:name=Engine"), "closeWorkspace", new Object[] {}, new String[] {});
            } finally {
                try {
                    // Closing in finally releases the connection even if invoke throws; a failure
                    // to close is only logged.
                    jmxc.close();
                } catch (IOException e2) {
                    log.log(Level.INFO, e2, "Failed to close connection to instance");
                }
            }

            try {
                // Waits with no timeout for the listener's countdown; if invoke threw, this wait
                // is skipped and the exception reaches the caller.
                latch.await();
            } catch (InterruptedException e1) {
                log.log( Level.WARNING,"wait for application exit interrupted.");
            }
        } finally {
            deployHelper.removeInstanceToBeClosedMark(closeWorkspaceCommand.getInstanceName());
            applicationFactory.removeApplicationExitedListener(appExitedListener);
        }
             
    }
        

    /**
     * Returns plain VirtualApp only when the id is empty and the factory lists exactly one
     * VirtualApp instance, whose name is empty; otherwise it returns VirtualApp/id, so id x gives
     * VirtualApp/x.
     */
    private String createVAppName (String instanceId) {
        String instanceNames[] = this.applicationFactory.getInstanceNames(VAPP_NAME);

        if (instanceId.isEmpty() 
               && instanceNames.length == 1
               && instanceNames[0].equals("")) {
           return VAPP_NAME;
        }

        return VAPP_NAME + "/" + instanceId;
     }



}
