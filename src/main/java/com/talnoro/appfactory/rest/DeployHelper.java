/*
 * Downloads a zipped project from the server that the application factory names, unpacks it into a
 * fresh temporary directory, reads its metadata and project file, and launches it as a separate
 * process through the factory. deploy and run follow the same path: unzipApp, readProjectMetadata,
 * getProjectFile and getInfoFromProjectFile, then startApp. Both delete the unpacked directory
 * when a step fails or the launch status is non-zero. On a successful launch the project details
 * go into the shared instance state model under the returned process id. The exit listener
 * registered in the constructor finds them there by process id, posts an error to the remote
 * logger for an unexpected exit, drops the entry and deletes the directory.
 */
package com.talnoro.appfactory.rest;

import com.talnoro.appfactory.ApplicationExitedListener;
import com.talnoro.appfactory.ApplicationFactory;
import com.talnoro.appfactory.messages.StartApplicationRequest;
import com.talnoro.appfactory.messages.StartApplicationResponse;
import com.talnoro.common.nls.GHMessages;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.utils.FileUtilities;
import com.talnoro.utils.SlowFailOverride;
import com.talnoro.utils.ZipUtils;

import com.greenhat.vie.comms.deployment1.ProjectMetadata;
import com.greenhat.vie.comms.deployment1.Scheduling;
import com.greenhat.vie.comms.util.InvalidObjectException;
import com.greenhat.vie.comms.util.ObjectCommunicatorImpl;
import com.greenhat.vie.comms1.agent.AgentError;
import com.greenhat.vie.comms1.agent.AgentFactory;
import com.greenhat.vie.comms1.agent.DeployProject;
import com.greenhat.vie.comms1.agent.Property;
import com.greenhat.vie.comms1.agent.RunProject;
import com.greenhat.vie.comms1.util.EMFObjectCommunicator;
import com.greenhat.vie.comms1.util.EMFSerialisationHelper;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.Logger;
import com.ibm.greenhat.logging.LoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;

import org.apache.commons.lang.StringUtils;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.eclipse.emf.ecore.EObject;

/**
 * A helper class for dealing with App instances of an Application. It takes care of:
 * <li> Translating a Project URL to a local project location
 * <li> Extracting the project to a temporary location
 * <li> Deleting the temporary project when the instance exits.
 * <li> Notifies the remote logging port when an instance deployment fails.
 *
 */
public class DeployHelper {

    private static final Logger logger = LoggerFactory.getLogger(DeployHelper.class.getName());

    /*
     * Agent applications have a value returned when closed.
     * constants below are used to pass these values to the DM server.
     */
    /** The stub was unable to run project for some reason*/
    public static final int DB_ERROR = 0x200;
    /** The vApp was unable to extract a properties file of the project input parameters */
    public static final int INPUT_PROPS_FAILED = 0x400;
    /** A fatal Error in the vApp has occured. */
    public static final int UNKNOWN_ERROR = 0x10000;

    /**
     * Base application name given to the factory; named instances become VirtualApp/<instance
     * name>, as built in createVAppName.
     */
    private static final String VAPP_NAME = "VirtualApp";
    /**
     * These three keys are read from the project file by getInfoFromProjectFile and also serve as
     * the keys of the map it returns.
     */
    private static final String PROJECT_NAME_ATTR = "name";
    private static final String PROJECT_ID_ATTR = "uuid";
    private static final String PROJECT_DOMAIN_ATTR = "domain";
    private final ApplicationFactory af;
    private final String agentURL;
    /**
     * Links launches to exits: startApp stores details per process id, the listener reads and
     * removes them, and the mark methods below record which instances were asked to close.
     */
    private final InstanceStateModel stateModel;
    /**
     * Turns the metadata XML text into an EMF object inside readProjectMetadata.
     */
    private final EMFSerialisationHelper serialisationHelper = new EMFSerialisationHelper();
    /**
     * Sent as the authorization header on every project download and handed to processes started
     * by deploy; when null the download goes without the header, while run builds its launch token
     * from its own command.
     */
    private final ObjectCommunicatorImpl.SecurityToken securityToken;


    /**
     * @param af ( must not be <code>null</code>)
     * @param agentURL ( must not be <code>null</code>)
     * @param stateModel ( must not be <code>null</code>)
     * @param remoteLogger ( must not be <code>null</code>)
     * @param securityToken
     */
    public DeployHelper( ApplicationFactory af, String agentURL, InstanceStateModel stateModel, final EMFObjectCommunicator remoteLogger, ObjectCommunicatorImpl.SecurityToken securityToken ) {
        this.af = af;
        this.agentURL = agentURL;
        this.stateModel = stateModel;
        this.securityToken = securityToken;

        // Registered once per helper, so it hears every exit the factory reports; processes this
        // helper never started have no details in the state model and are ignored straight away.
        af.addApplicationExitedListener(new ApplicationExitedListener() {
            @Override
            public boolean applicationExited(int processId, int sigCode) {
                ProjectDetails projectDetails = DeployHelper.this.stateModel.getProjectDetails(processId);
                if (projectDetails == null) {
                    return false;
                }

                /*
                 * An exit code of 0 is only expected when the agent requested this process to close;
                 * otherwise it is treated as an error.
                 */
                boolean unexpectedZeroExitCode = false;
                // Exit code 0 counts as a failure unless markInstanceAsRequestedToBeClosed was
                // called for this process beforehand.
                if (sigCode == 0 && !DeployHelper.this.stateModel.isProcessMarkedToBeClosed(processId)) {
                    unexpectedZeroExitCode = true;
                }

                // Every non-zero code is reported; code 0 is skipped only when the process carries
                // a close mark.
                if (0x00 != sigCode || unexpectedZeroExitCode) {
                    String errorMessage = "";
                    // Branch order decides the message when several bits are set: exact 64 first,
                    // then DB_ERROR, INPUT_PROPS_FAILED, UNKNOWN_ERROR. For example 0x600 carries
                    // both 0x200 and 0x400 and gives the run-stub message, while 0x10400 gives the
                    // input-file message. Negative codes leave the message empty on purpose.
                    if (sigCode < 0) {
                        //Unlikely error, but we'll report the exit code for this
                        //error rather than the specifics.
                    } else if (64 == sigCode) {
                        errorMessage = GHMessages.DeployHelper_noValidLicenseKeyAvailable;
                    } else if ( ( sigCode & DB_ERROR) == DB_ERROR ) {
                        errorMessage = GHMessages.DeployHelper_unableRunStub;
                    } else if ( ( sigCode & INPUT_PROPS_FAILED) == INPUT_PROPS_FAILED ) {
                        errorMessage = GHMessages.DeployHelper_couldntCreateInputFile;
                    } else if ( ( sigCode & UNKNOWN_ERROR) == UNKNOWN_ERROR ) {
                        errorMessage = GHMessages.DeployHelper_unexpectedErrorOccured1;
                    } else if (0x00 == sigCode && unexpectedZeroExitCode) {
                        errorMessage = GHMessages.DeployHelper_unexpectedEngineExit;
                        // Only the unexpected-zero and generic cases get the JVM options hint,
                        // because custom options can stop the engine in ways that give no specific
                        // code.
                        errorMessage = checkForAndAddJvmOptionsErrorHint(errorMessage, projectDetails);
                    }

                    // Reached for negative codes and for positive codes matching no check, for
                    // example 3, which becomes the generic message formatted with 3.
                    if (errorMessage.isEmpty()) {
                        // Error message still empty, so we output the exit code and don't know what happened.
                        errorMessage = MessageFormat.format (
                                        GHMessages.DeployHelper_unknownEngineExitReason,
                                        sigCode );
                        errorMessage = checkForAndAddJvmOptionsErrorHint(errorMessage, projectDetails);
                    }

                    reportError(projectDetails, errorMessage);
                }

                // Removal and cleanup run for every exit of a tracked process, reported or not, so
                // the temporary directory does not outlive its process.
                DeployHelper.this.stateModel.removeProjectDetails(processId);
                if (projectDetails != null) {
                    File projectDirectory = projectDetails.getProjectDirectory();
                    if (projectDirectory != null) {
                        cleanUpApp(projectDirectory);
                    }
                }
                return false;
            }

            private String checkForAndAddJvmOptionsErrorHint(String errorMsg, ProjectDetails projectDetails) {
                // The hint is added only when the deployment supplied JVM options; a blank message
                // is replaced by the hint rather than given a leading newline.
                boolean deployedWithCustomJvmOptions = projectDetails.getDeploymentJvmOptions().size() > 0;
                if (deployedWithCustomJvmOptions) {
                    if (StringUtils.isBlank(errorMsg)) {
                        return GHMessages.DeployHelper_jvmOptionsForFailingEngine;
                    }
                    else {
                        return errorMsg + "\n" + GHMessages.DeployHelper_jvmOptionsForFailingEngine;
                    }
                }
                return errorMsg;
            }

            private void reportError(ProjectDetails projectDetails, String errorMessage) {
                // Builds the error from the stored details plus this agent's id; a failed post is
                // only logged, so the caller still removes the details and deletes the directory.
                AgentError error = AgentFactory.eINSTANCE.createAgentError();
                error.setDomainName( projectDetails.getDomainName() );
                error.setEnvironmentName( projectDetails.getEnvironmentName() );
                error.setDeployedProject( projectDetails.getProjectString() );
                error.setAgentUUID( af.getAgentId() );
                error.setInstanceUUID ( projectDetails.getInstanceUUID() );
                error.setErrorMessage( errorMessage );

                try{
                    remoteLogger.post( error );
                }catch(Exception e){
                    logger.log(Level.ERROR, e,  "Failed to post log to server");
                }
            }
        });
    }


    /**
     * Deploys and starts a new application on this machine. Fetches the project
     * from the Server, extracts it to a temporary location and then starts the
     * application.
     *
     * @param deployProject
     *            the deployment request.
     * @return a {@link StartApplicationResponse#getStatus()} success or failure
     *         code
     */
    public int deploy( DeployProject deployProject ) {
        File projectDirectory;
        try {
            // A failed download or unzip returns -10 with nothing to clean, since no directory was
            // handed back.
            projectDirectory = unzipApp(deployProject.getProjectURL());
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return -10;
        }

        String domainName = deployProject.getDomain();
        String environmentName = deployProject.getEnvironment();
        String sourceEnvironmentName = deployProject.getSourceEnvironment();
        String instanceName = deployProject.getInstanceName();
        String instanceUUID = deployProject.getInstanceUUID();
        String projectString = deployProject.getDeployString();
        boolean overrideDbValues = deployProject.isOverrideDbValues();
        String databaseDriver = deployProject.getDbDriver();
        String databaseUrl = deployProject.getDbUrl();
        String databaseUsername =deployProject.getDbUser();
        String databasePassword = deployProject.getDbPass();
        boolean dedicatedDeployment = deployProject.isDedicatedDeployment();
        List<String> jvmOptions = deployProject.getDeploymentJvmOptions();

        // Flattens the EMF properties into a Properties object that startApp writes to a temporary
        // file; for duplicate names the later value overwrites the earlier.
        List<Property> envPropsEMF =  deployProject.getEnvProperties();
        Properties environmentProperties = new Properties();
        for(Property next: envPropsEMF){
            environmentProperties.put(next.getName(), next.getValue());
        }

        ProjectMetadata metaData;
        try {
            EObject object = readProjectMetadata( projectDirectory );
            // A missing, empty or unparseable metadata file gives null here and returns -22, while
            // a read error returns -20; both delete the unpacked directory first.
            if ( null == object || ! (object instanceof ProjectMetadata) ) {
                cleanUpApp(projectDirectory);
                return -22;
            }
            metaData = (ProjectMetadata) object;
        } catch ( IOException ioe ) {
            ioe.printStackTrace();
            cleanUpApp(projectDirectory);
            return -20;
        }

        // The project file is the first .ghp found inside ProjectFiles; if none is found or
        // loading it fails, the map comes back without entries and name and id are null.
        File projectFileDirectory = FileUtilities.createFromPath( projectDirectory, "ProjectFiles" );
        //get the ghp file
        String projectFileName = getProjectFile( projectFileDirectory );
        Map<String,String> info = getInfoFromProjectFile( projectFileName );
        String projectName =  info.get(PROJECT_NAME_ATTR);
        String projectId = info.get(PROJECT_ID_ATTR);
        // get the version string of the project
        String majorVersion = String.valueOf(metaData.getProjectDetails().getVersionMajor());
        String minorVersion = String.valueOf(metaData.getProjectDetails().getVersionMinor());
        String version = "";
        if (majorVersion != null && minorVersion != null) {
            version = String.format("%s.%s", majorVersion, minorVersion);
        }
        if (dedicatedDeployment) {
            logger.log(Level.INFO, "Launching project in a dedicated instance.");
        }

        if (!jvmOptions.isEmpty()) {
            logger.log(Level.INFO, String.format("Launching virtual app with the following JVM arguments: %s", Arrays.toString(jvmOptions.toArray())));
        }

        // These details are kept only if the launch succeeds; the exit listener later reads the
        // domain, environment, project string, instance UUID, JVM options and directory from them.
        ProjectDetails details = new ProjectDetails();
        details.setProjectName( projectName );
        details.setProjectId( projectId );
        details.setVersion( version );
        details.setDomainName( domainName );
        details.setEnvironmentName( environmentName );
        details.setProjectString( projectString );
        details.setProjectDirectory( projectDirectory );
        details.setUsingDatabaseOverrides(overrideDbValues);
        details.setDatabaseDriver(databaseDriver);
        details.setDatabaseUrl(databaseUrl);
        details.setDatabaseUsername(databaseUsername);
        details.setDatabasePassword(databasePassword);
        details.setDedicatedDeployment(dedicatedDeployment);
        details.setDeploymentJvmOptions(jvmOptions);
        details.setInstanceUUID ( instanceUUID );

        // Uses the full overload so the source environment and environment properties reach the
        // process; the JVM options go both into the details for the listener and into the launch
        // request.
        int result = startApp( projectDirectory, domainName, environmentName, sourceEnvironmentName, environmentProperties,
                               agentURL, instanceName, instanceUUID, projectFileName, version, projectString, details, null, null, jvmOptions, securityToken );
        if (result != 0) {
            // A non-zero result, whether a factory status or INPUT_PROPS_FAILED, means the process
            // was never registered, so the listener will never clean this directory and it is
            // deleted here.
            cleanUpApp(projectDirectory);
        }
        else {
            logger.log(Level.DEBUG, "    Deployed instance id: " + instanceName);
            logger.log(Level.DEBUG, "Deployed project version: " + version);
            logger.log(Level.DEBUG, "     Deployed project id: " + projectId);
        }
        return result;
    }

    /**
     * Starts a scheduled run: the same download and unpacking as deploy, but the metadata must be
     * a Scheduling object, the domain comes from the project file rather than the command, and
     * only the first scheduled id runs. Returns the same codes as deploy plus -23 when nothing is
     * scheduled.
     */
    public int run( RunProject runProjectCommand ) {

        // fetch and extract the project
        File projectDirectory;
        try {
            projectDirectory = unzipApp(runProjectCommand.getProjectURL());
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return -10;
        }


        String instanceName = runProjectCommand.getInstanceName();
        String instanceUUID = runProjectCommand.getInstanceUUID();
        String projectString = runProjectCommand.getDeployString();

        Scheduling schedulingDetails;

        try {
            EObject object = readProjectMetadata(projectDirectory);
            // A null result also fails instanceof, so missing or unreadable metadata returns -22
            // just as a wrong object type does.
            if( ! (object instanceof Scheduling) ) {
                cleanUpApp(projectDirectory);
                return -22;
            }
            schedulingDetails = (Scheduling) object;
        } catch ( IOException ioe ) {
            ioe.printStackTrace();
            cleanUpApp(projectDirectory);
            return -20;
        }

        File projectFileDirectory = FileUtilities.createFromPath(projectDirectory, "ProjectFiles");
        //get the ghp file
        String projectFileName = getProjectFile(projectFileDirectory);
        Map<String,String> info = getInfoFromProjectFile( projectFileName );
        String projectName =  info.get(PROJECT_NAME_ATTR);
        String projectId = info.get(PROJECT_ID_ATTR);
        String domainName = info.get( PROJECT_DOMAIN_ATTR );
        String environmentName = schedulingDetails.getEnvironmentId();
        List<String> toRun = schedulingDetails.getToRun();
        if (toRun.size() == 0) {
            cleanUpApp(projectDirectory);
            return -23;
        }
        // Only the first scheduled id is passed to the process; any further ids are not used here.
        String idToRun = schedulingDetails.getToRun().get(0);
        Boolean isSlowFail = schedulingDetails.getSlowFail();
        // No version is read for runs, so the process receives an empty -version value and the
        // details hold an empty string.
        String version = "";

        ProjectDetails details = new ProjectDetails();
        details.setProjectName( projectName );
        details.setProjectId( projectId );
        details.setVersion( version );
        details.setDomainName( domainName );
        details.setEnvironmentName( environmentName );
        details.setProjectString( projectString );
        details.setProjectDirectory( projectDirectory );
        details.setInstanceUUID ( instanceUUID );

        String token = runProjectCommand.getSecurityToken();
        ObjectCommunicatorImpl.SecurityToken securityToken;
        // A command without a token launches the process without -securityToken; the download
        // above still used this helper's own token.
        if (token != null) {

            securityToken = new ObjectCommunicatorImpl.SecurityToken(token);
        }
        else {
            securityToken = null;
        }

        // The short overload supplies null source environment and properties, so no -input file is
        // written; JVM options are null as well.
        int result = startApp( projectDirectory, domainName, environmentName, agentURL, instanceName, instanceUUID,
                               projectFileName, version, projectString, details, idToRun, isSlowFail, null, securityToken );
        if (result != 0) {
            cleanUpApp(projectDirectory);
        }
        else {
            logger.log(Level.DEBUG, "    Deployed instance id: " + instanceName);
            logger.log(Level.DEBUG, "Deployed project version: " + version);
            logger.log(Level.DEBUG, "     Deployed project id: " + projectId);
        }
        return result;
    }

    private EObject readProjectMetadata( File projectDirectory ) throws IOException{
         // Takes any file in META-INF whose name contains METADATA.xml; if several match,
         // whichever listFiles returns first is used. listFiles returns null when META-INF is
         // missing, which leaves the result null.
         File[] files = (new File ( projectDirectory, "META-INF")).listFiles(
                                                new java.io.FilenameFilter() {
                                                    @Override public boolean accept(File dir, String name) {
                                                        return name.contains("METADATA.xml");
                                                    } 
                                                });
         EObject result = null;

         if(files != null && files.length > 0){
             FileInputStream fis = new FileInputStream( files[0] );
             Scanner scanner = new Scanner( fis, "UTF-8" );
             try{
                // The \A delimiter matches only at the start of input, so the whole file is read
                // as a single token; an empty file has no token and gives null.
                scanner.useDelimiter( "\\A" );
                String data = scanner.hasNext() ? scanner.next() : null;
                 if(data == null){
                     return null;
                 }
                 try {
                     // A parse failure is only logged and leaves the result null, which callers
                     // turn into -22.
                     result = serialisationHelper.getFromXML( data );
                 } catch (InvalidObjectException e) {
                     logger.log(Level.ERROR, "Invalid EMF object, cannot read from file");
                 }
             }
             finally {
                 if (scanner != null) {
                     scanner.close();
                 }
                 if (fis != null) {
                     fis.close();
                 }
             }
         }

         return result;
    }

    /**
     * @param projectDirectory
     * @param agentURL
     * @param instanceName
     * @param projectFileName
     * @param version
     * @param projectString
     * @return
     */
    private int startApp( File projectDirectory,
                          String domainName,
                          String environmentName,
                          String agentURL,
                          String instanceName,
                          String instanceUUID,
                          String projectFileName,
                          String version,
                          String projectString,
                          ProjectDetails details,
                          String idToRun,
                          Boolean isSlowFail,
                          List<String> jvmOptions,
                          ObjectCommunicatorImpl.SecurityToken securityToken) {

        // Delegates with null source environment and null properties, so this path never adds
        // -sourceEnvironment or -input.
        return startApp(projectDirectory, domainName, environmentName, null, null, agentURL, instanceName, instanceUUID,
                        projectFileName, version, projectString, details, idToRun, isSlowFail, jvmOptions, securityToken);
    }


    /**
     * @param projectDirectory
     * @param sourceEnvironmentName may be null
     * @param environmentProperties may be null
     * @param agentURL
     * @param instanceName
     * @param projectFileName
     * @param version
     * @param projectString
     * @param details
     * @return
     */
    private int startApp( File projectDirectory,
                          String domainName,
                          String environmentName,
                          String sourceEnvironmentName,
                          Properties environmentProperties,
                          String agentURL,
                          String instanceName,
                          String instanceUUID,
                          String projectFileName,
                          String version,
                          String projectString,
                          ProjectDetails details,
                          String idToRun,
                          Boolean isSlowFail,
                          List<String> jvmOptions,
                          ObjectCommunicatorImpl.SecurityToken securityToken) {

        // start the vApp
        List<String> args = new ArrayList<String>();
        // Arguments are built as flag and value pairs in a fixed order; each flag is followed
        // directly by its value.
        args.add("-noHTTP");
        args.add("-project");
        args.add(projectFileName);
        args.add("-domain");
        args.add(domainName);
        args.add("-environment");
        args.add(environmentName);
        // The source environment flag is added only for a non-empty name, so null and "" both
        // leave it out.
        if(sourceEnvironmentName != null && !sourceEnvironmentName.isEmpty()){
            args.add("-sourceEnvironment");
            args.add(sourceEnvironmentName);
        }
        args.add("-agentId");
        args.add(af.getAgentId());
        args.add("-instanceName");
        args.add( instanceName );
        args.add("-instanceUUID");
        args.add( instanceUUID );
        args.add("-version");
        args.add(version);
        args.add("-projectString");
        args.add(projectString);
        args.add("-jmxPort");
        args.add(String.valueOf( af.getJmxPort() ));

        // Always present: deploy passes a null flag and run passes the scheduling flag, and
        // SlowFailOverride turns either into the argument text.
        args.add("-overrideSlowFail");
        args.add(SlowFailOverride.fromBoolean(isSlowFail));

        if (securityToken != null && securityToken.securityToken != null) {
            args.add("-securityToken");
            args.add(securityToken.securityToken);
        }

        // When that system property is set to any value, the process is not told the agent URL.
        if (System.getProperty("greenhat.agent.jmx.ping.off") == null) {
            args.add("-agentURL");
            args.add(agentURL);
        }

        // The four override flags are added together, and only when the details say overrides are
        // in use.
        if (details.isUsingDatabaseOverrides()) {
            args.add("-greenhat.override.resultDatabaseDriver");
            args.add(details.getDatabaseDriver());

            args.add("-greenhat.override.resultDatabaseURL");
            args.add(details.getDatabaseUrl());

            args.add("-greenhat.override.resultDatabaseUsername");
            args.add(details.getDatabaseUsername());

            args.add("-greenhat.override.resultDatabasePassword");
            args.add(details.getDatabasePassword());
        }

        // With an id the process runs that item; without one, as from deploy, it is started with
        // -remoteWorkspace instead.
        if (idToRun != null) {
            args.add("-run");
            args.add( idToRun );
        } else {
            args.add("-remoteWorkspace");
        }

        /*
         * Write the environment properties to a temporary file and pass it as input.
         */
        if(environmentProperties != null){
            // If the properties file cannot be written the launch is abandoned and
            // INPUT_PROPS_FAILED is returned, the same bit the exit listener decodes from process
            // exit codes.
            String inputProperties = createInputPropertiesFile(environmentProperties);
            if(inputProperties == null){
                return INPUT_PROPS_FAILED;
            }
            args.add("-input");
            args.add(inputProperties);
        }

        // the application name becomes VirtualApp|VirtualApp/<name>
        StartApplicationRequest sar = new StartApplicationRequest(createVAppName(instanceName), args.toArray( new String[args.size()] ), jvmOptions, "", null);
        StartApplicationResponse response = af.startApplication(sar);

        // Only status 0 registers the process with the state model; any other status leaves it
        // untracked and callers delete the directory.
        if ( 0 == response.getStatus() ) {
            stateModel.addProjectDetails( instanceName, instanceUUID, response.getProcessId(), details );
        }
        return response.getStatus();
    }

    /**
     * Creates a temporary properties file holding the environment properties.
     * @param environmentProperties
     * @return the absolute path of the file, or null if it could not be created.
     */
    private String createInputPropertiesFile(Properties environmentProperties) {
        File inputPropertiesFile = null;
        FileOutputStream out = null;
        try {
            // The suffix has no leading dot, so the generated name ends directly in "properties".
            inputPropertiesFile = File.createTempFile("environment", "properties");
            out = new FileOutputStream(inputPropertiesFile);
            environmentProperties.store(out, "---No Comment---");
        } catch ( IOException writeError) {
            System.err.println("An error occurred whilst creating an environment properties file: " + writeError.getMessage());
            if (inputPropertiesFile != null) {
                // Even on failure the partly written file is only marked for deletion when the
                // agent's JVM exits, not removed at once.
                inputPropertiesFile.deleteOnExit();
            }
            return null;
        } finally {
            try {
                if(out != null){
                    out.close();
                }
            } catch (IOException closeError) {
                logger.log(Level.ERROR, closeError, "Failed to close environment properties temporary file writer.");
            }
        }
        // Guards against a file that vanished between writing and use; null tells startApp to
        // return INPUT_PROPS_FAILED.
        if(inputPropertiesFile == null || !inputPropertiesFile.exists()){
            return null;
        }

        // The file stays until the agent's JVM exits, so the started process can still read it
        // after this method returns.
        inputPropertiesFile.deleteOnExit();
        return inputPropertiesFile.getAbsolutePath();
    }


    /**
     * Given the projectURLFragment, download the project from the server and unzip it into a local Temporary Location
     *
     * @param projectURLFragment
     * @return File item of the extracted application
     * @throws IOException if the retrieval or extraction failed
     */
    private File unzipApp(String projectURLFragment) throws IOException {
        String baseURL = af.getServerURL();

        // Ensures exactly one joining slash when the base lacks one: base "srv" and fragment "p1"
        // give "srv/p1".
        if (!baseURL.endsWith("/")) {
            baseURL += "/";
        }

        String projectURL = baseURL + projectURLFragment;

        // HttpClients.createSystem builds a client configured from the standard JVM system
        // properties; both client and response are closed by try-with-resources even on error.
        try (CloseableHttpClient client = HttpClients.createSystem();) {
            HttpGet get = new HttpGet(projectURL);
            if (securityToken != null) {
                get.addHeader("Authorization", "X-Jazz-Session " + securityToken.securityToken);
            }
            try (CloseableHttpResponse response = client.execute(get);) {
                final int status = response.getStatusLine().getStatusCode();
                // Any status other than 200 is treated as failure and becomes an IOException,
                // which the outer catch logs again and rethrows.
                if (status != 200) {
                    logger.log(Level.ERROR, "Error getting project from url: " + projectURL);
                    logger.log(Level.ERROR, "Status code: " + status);
                    throw new IOException("Error retrieving project data: " + status);
                }

                InputStream responseBodyAsStream = response.getEntity().getContent();
                // Creating a temporary file, deleting it and making a directory of the same name
                // yields a uniquely named empty directory for extraction.
                File vAppDir = File.createTempFile("vApp", "");
                vAppDir.delete();
                vAppDir.mkdir();

                logger.log(Level.INFO, "Extracting project to temporary directory: " + vAppDir);
                // The response body is unzipped straight from the stream while the response is
                // still open, before try-with-resources closes it.
                ZipUtils.unzip(responseBodyAsStream, vAppDir);

                return vAppDir;
            }
        } catch (IOException e) {
            logger.log(Level.ERROR, "Error getting project from url: " + projectURL);
            throw e;
        }
    }

    /**
     * Gets the first ghp file in the directory.
     * @param projectDirectory
     * @return
     */
    private String getProjectFile(File projectDirectory){
        // listFiles returns null for a missing directory, in which case no project file is found.
        File[] files = projectDirectory
                .listFiles(new java.io.FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.endsWith(".ghp");
                    }
                });

         // With several .ghp files, whichever listFiles returns first is chosen; null is returned
         // when none exist.
         if(files != null && files.length > 0){
             return files[0].getAbsolutePath();
         }else{
             return null;
         }
    }

    /**
     * Gets an information object from the ghp file
     * @param strProjectFile
     * @return
     */
    private Map<String,String> getInfoFromProjectFile( String strProjectFile ) {
        Map<String,String> m = new HashMap<>();
        SimpleXMLConfig sc = new SimpleXMLConfig();
        // Any failure while loading or reading is only printed; the map then holds whatever keys
        // were put before the failure, and lookups of missing keys return null.
        try {
            sc.loadFromFile( strProjectFile );
            m.put( PROJECT_ID_ATTR, sc.getString( PROJECT_ID_ATTR ) );
            m.put( PROJECT_NAME_ATTR, sc.getString( PROJECT_NAME_ATTR ) );
            m.put( PROJECT_DOMAIN_ATTR, sc.getString( PROJECT_DOMAIN_ATTR ) );
        }catch( Exception ex ) {
            ex.printStackTrace();
        }
        return m;
    }

    /**
     * Clean up the local application directory.
     *
     * @param projectDirectory
     */
    private void cleanUpApp( File projectDirectory ) {
        try {
            logger.log(Level.DEBUG, "Cleaning up temporary project directory: " + projectDirectory);
            // A null directory is only logged; a delete failure is printed rather than thrown, so
            // callers still return their own status code.
            if( null != projectDirectory ){
                FileUtilities.recursiveDelete(projectDirectory);
            }
        } catch (IOException ghe) {
            ghe.printStackTrace();
        }
    }

    /**
     * @param instanceId the instance name
     * @return the vApp name ie: VirtualApp|VirtualApp/<name>
     */
    private String createVAppName( String instanceId ){
        // The plain name is used only when the instance name is empty and the factory reports
        // exactly one existing instance with an empty name; otherwise "a" gives "VirtualApp/a" and
        // "" gives "VirtualApp/".
        String[] instanceNames =  af.getInstanceNames(VAPP_NAME);
        if ( instanceId.isEmpty() && instanceNames.length == 1 && instanceNames[0].equals(""))  {
            return VAPP_NAME;
        } else {
            return VAPP_NAME + "/" + instanceId;
        }
    }

    /**
     * @return the name of the instances and PID with which they are bound.
     */
    public Map<Integer,String>getInstanceNameToPidMap(){
        // Delegates to the state model; keys are process ids, values the instance names registered
        // by startApp.
        return stateModel.getInstanceNameToPidMap();
    }

    public void markInstanceAsRequestedToBeClosed(String instanceName) {
        // Must be called before asking an instance to close, so that its exit code 0 is treated as
        // expected and not reported.
        stateModel.markInstanceAsRequestedToBeClosed(instanceName);
    }

    public void removeInstanceToBeClosedMark(String instanceName) {
        // Clears the close mark, so a later exit code 0 from this instance is reported as an
        // unexpected exit again.
        stateModel.removeInstanceToBeClosedMark(instanceName);
    }
}
