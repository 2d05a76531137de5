/*
 * Deploys zipped projects into per-instance temporary directories and launches each one as a
 * separate process through ApplicationFactory, then tracks and queries those processes. Each
 * instance id maps to a VirtualAppDetails record in m_instanceToApp. Deploying reserves that
 * record, unzips the data, reads META-INF vApp.props, finds the project file under ProjectFiles,
 * builds command-line arguments and asks the factory to start the process. Status and readiness
 * checks open a JMX RMI connection to the child on localhost, using the shared port and the name
 * vapp_<instanceId>. When the factory reports a process exit, the listener stores the exit code,
 * wakes waiters on startOrExitSync, moves the record to m_exitedApps and deletes its directory.
 */
package com.talnoro.appfactory.jmx;

import com.talnoro.appfactory.ApplicationExitedListener;
import com.talnoro.appfactory.ApplicationFactory;
import com.talnoro.appfactory.messages.KillApplicationRequest;
import com.talnoro.appfactory.messages.KillApplicationResponse;
import com.talnoro.appfactory.messages.StartApplicationRequest;
import com.talnoro.appfactory.messages.StartApplicationResponse;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.utils.FileUtilities;
import com.talnoro.utils.ZipUtils;
import com.talnoro.vapp.VIEStubProperties;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.Logger;
import com.ibm.greenhat.logging.LoggerFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

public class VirtualApp implements VirtualAppMBean {

    private static final Logger logger = LoggerFactory.getLogger(VirtualApp.class.getName());

    /**
     * Application type name used both to list instances from the factory and to build the
     * application name passed in start requests.
     */
    private static String VAPP_NAME = AgentJMXServer.ShippedType.VAPP.getText();

    /**
     * Result codes of the start, deploy and stop operations, where 0 means success.
     */
    public static final int NO_ERROR = 0;
    public static final int INSTANCE_BUSY_ERROR = 1;
    public static final int UNZIP_ERROR = 2;
    public static final int PROPERTY_LOAD_ERROR = 3;
    public static final int NO_APP_RUNNING_ERROR = 4;
    public static final int APP_ALREADY_STOPPING_ERROR = 5;
    public static final int NO_PROJECT_FILE_ERROR = 6;
    public static final int FAILED_TO_START_ERROR = 7;

    /**
     * Project status values; -1 is also what getProjectStatus reports when the engine cannot be
     * reached or its status cannot be read.
     */
    public static final int PROJECT_PROCESS_STARTING = -1;
    public static final int PROJECT_OPENING = 0;
    public static final int PROJECT_RUNNING = 1;
    public static final int PROJECT_CLOSED = 2;
    public static final int PROJECT_PROCESS_EXITED = 3;

    /**
     * Keys in vApp.props whose values getDeployedProjectVersion joins as "major.minor".
     */
    private static final String PROJECT_VERSION_MAJOR = "projectVersionMajor";
    private static final String PROJECT_VERSION_MINOR = "projectVersionMinor";

    /**
     * Lets each start path append its own arguments after the common ones built in
     * X_startApp(VirtualAppDetails, ArgProvider).
     */
    private static interface ArgProvider {
        public void addArgs( List<String> args );
    }

    /**
     * Per-instance record. isStopping and exitCode are volatile because they are read without
     * holding the map lock. startOrExitSync is the monitor that waiters block on, and it is
     * notified both on process exit and on a successful JMX connection.
     */
    private static class VirtualAppDetails {
        public String instanceId;
        public int processId;
        public VIEStubProperties properties;
        public File directory;
        public volatile boolean isStopping;
        public String projectId;
        public String projectString;
        public String environmentName;
        public final Object startOrExitSync = new Object();
        public volatile Integer exitCode;
    }

    private final ApplicationFactory m_applicationFactory;
    private final int m_jmxPort;
    /**
     * Counter behind generated names such as "instance1", "instance2".
     */
    private final AtomicInteger m_dynamicInstanceIndex = new AtomicInteger();
    /**
     * Live instances keyed by instance id; every access in this class except
     * createNewApplication's name check is guarded by this map's own monitor.
     */
    private final Map<String,VirtualAppDetails> m_instanceToApp;
    /**
     * Records of instances that have been cleaned up, kept so the last exit code can be read; a
     * later cleanup for the same id replaces the entry.
     */
    private final Map<String,VirtualAppDetails> m_exitedApps;
    private final String m_agentURL;

    public VirtualApp(int port, ApplicationFactory applicationFactory, String agentURL) {
        m_jmxPort = port;
        m_applicationFactory = applicationFactory;

        m_agentURL = agentURL;
        // Finds the live record whose process id matches by a linear scan. exitCode is set before
        // notifyAll so a waiter woken in X_waitForStartOrExit sees it as non-null and leaves its
        // loop.
        applicationFactory.addApplicationExitedListener(new ApplicationExitedListener() {
            @Override
            public boolean applicationExited(int processId, int exitCode) {
                synchronized (m_instanceToApp) {
                    Iterator<VirtualAppDetails> iter = m_instanceToApp.values().iterator();
                    while(iter.hasNext()) {
                        VirtualAppDetails details = iter.next();
                        if (details.processId != processId) {
                            continue;
                        }
                        details.exitCode = exitCode;

                        synchronized (details.startOrExitSync) {
                            details.startOrExitSync.notifyAll();
                        }

                        // X_cleanUpApp re-enters the same (reentrant) lock and removes the record
                        // from the map being iterated, so the loop must break right after and
                        // never call next again.
                        X_cleanUpApp(details);
                        break;
                    }
                }

                return false;
            }
        });
        m_instanceToApp = new HashMap<>();
        m_exitedApps = new HashMap<>();
    }

    @Override
    public String[] getInstances() {
        return m_applicationFactory.getInstanceNames(VAPP_NAME);
    }

    @Override
    public String returnAppId(String instanceId) {
        VirtualAppDetails vad = null;
        synchronized(m_instanceToApp) {
            vad = m_instanceToApp.get(instanceId);
        }


        // Null for an unknown or exited instance, and also while properties are not loaded yet or
        // could not be read.
        return vad == null || vad.properties == null ? null : vad.properties.getVAppId();
    }


    @Override
    @Deprecated
    public int startApp(String instanceId, byte[] zippedVirtualApp) {
        // Older start path, in which the environment id and the app id to run come from vApp.props
        // rather than from the caller.
        return X_startApp(instanceId, new ByteArrayInputStream(zippedVirtualApp));
    }

    /**
     * @deprecated Use deployProjectDebug instead
     */
    @Override
    @Deprecated
    public int startAppDebug( String instanceId , String fileName )
    {
        try
        {
            // Reads the zip from a path on the agent's own file system; a missing file raises
            // FileNotFoundException, which the IOException handler below catches.
            return X_startApp( instanceId , new FileInputStream( fileName ) );
        }
        catch( IOException ioe )
        {
            ioe.printStackTrace();
            return 666;
        }
    }

    @Override
    public int deployProject(String instanceId, byte[] zippedProjectData) {
        // No project string or environment is given, so no -environment argument is passed to the
        // process.
        return X_deployProject(instanceId, null, new ByteArrayInputStream(zippedProjectData), null) ;
    }

    @Override
    public int deployProject(String instanceId, String projectString, String environmentName, byte[] zippedProjectData) {
        return X_deployProject(instanceId, projectString, new ByteArrayInputStream(zippedProjectData), environmentName) ;
    }

    @Override
    public int deployProjectDebug( String instanceId , String projName, String fileName )
    {
        try
        {
            return X_deployProject(instanceId, projName, new FileInputStream( fileName ), null) ;
        }
        catch( IOException ioe )
        {
            ioe.printStackTrace();
            return 666;
        }
    }

    @Override
    public String getDeployedProjectId(String instanceName) {
        // Reads under the map lock; returns null once the instance has exited and been cleaned up.
        synchronized( m_instanceToApp )
        {
            VirtualAppDetails vad = m_instanceToApp.get( instanceName );
            if( vad != null )
            {
                return vad.projectId;
            }
            else
            {
                return null;
            }
        }
    }

    @Override
    public String getEnvironmentName(String instanceName) {
        synchronized( m_instanceToApp )
        {
            VirtualAppDetails vad = m_instanceToApp.get( instanceName );
            if( vad != null )
            {
                return vad.environmentName;
            }
            else
            {
                return null;
            }
        }
    }

	@Override
    public String getDeployedProjectString(String instanceName) {
		synchronized( m_instanceToApp )
        {
            VirtualAppDetails vad = m_instanceToApp.get( instanceName );
            if( vad != null )
            {
                return vad.projectString;
            }
            else
            {
                return null;
            }
        }
	}

	@Override
	public String getDeployedProjectVersion(String instanceName) {
		synchronized( m_instanceToApp )
        {
            VirtualAppDetails vad = m_instanceToApp.get( instanceName );

            if( vad != null && vad.properties != null )
            {
				// For example, major "3" and minor "1" give "3.1"; if either key is absent the
				// result is null.
				String majorVersion = vad.properties.getProperty(PROJECT_VERSION_MAJOR);
				String minorVersion = vad.properties.getProperty(PROJECT_VERSION_MINOR);

				// Handle the stub properties not containing the version info
				if( majorVersion != null && minorVersion != null)
				{
					return String.format("%s.%s", majorVersion, minorVersion);
				}
				else
				{
					return null;
				}
            }
            else
            {
                return null;
            }
        }
	}

    @Override
    public int getProjectStatus(String instanceName) {
        // An unknown or cleaned-up instance reports PROJECT_PROCESS_EXITED. A known instance whose
        // engine refuses the connection reports PROJECT_PROCESS_STARTING. Otherwise the engine's
        // own value is returned. Each call opens a new connection and closes it in the finally
        // block.
        VirtualAppDetails vad = null;
        synchronized( m_instanceToApp ) {
            vad = m_instanceToApp.get( instanceName );
        }

        if( vad != null ) {
            JMXConnector connector = X_createEngineConnection(vad);
            if( connector == null ) {
                return PROJECT_PROCESS_STARTING;
            }
            try {
                return X_getProjectStatus(connector);
            } finally {
                try {
                    connector.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            return PROJECT_PROCESS_EXITED;
        }
    }

    /**
     * Reads the ProjectStatus attribute of the engine's MBean. Any failure, including a value that
     * is not a Number, yields -1, the same value as PROJECT_PROCESS_STARTING.
     */
    private int X_getProjectStatus(JMXConnector connector) {
        try {
            final ObjectName on = new ObjectName("com.greenhat:name=Engine"); //$NON-NLS-1$
            final Object status = connector.getMBeanServerConnection().getAttribute(on, "ProjectStatus"); //$NON-NLS-1$
            return ((Number)status).intValue();
        } catch(Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    @Override
    public Integer getLastExitCode(String instanceName) {
        VirtualAppDetails vad = null;
        // m_exitedApps is read under the m_instanceToApp lock because X_cleanUpApp writes it while
        // holding that lock. The result is null if the instance never went through cleanup, or if
        // it was cleaned up after a failed start and so has no exit code.
        synchronized (m_instanceToApp) {
            vad = m_exitedApps.get(instanceName);
        }

        return vad != null ? vad.exitCode : null;
    }

    @Override
    public int stopApp(String instanceId) {
        VirtualAppDetails vad = null;
        // The isStopping check and set happen under the lock, so of two concurrent calls only one
        // sends a kill. The flag is not cleared afterwards.
        synchronized(m_instanceToApp) {
            vad = m_instanceToApp.get(instanceId);
            if( vad == null ) {
                return NO_APP_RUNNING_ERROR;
            }
            if( vad.isStopping ) {
                return APP_ALREADY_STOPPING_ERROR;
            }
            vad.isStopping = true;
        }
        KillApplicationRequest kar = new KillApplicationRequest(vad.processId);
        // The kill request is sent outside the lock. The record stays live until the exit listener
        // cleans it up, and a nonzero kill status is reported as NO_APP_RUNNING_ERROR.
        KillApplicationResponse response = m_applicationFactory.killApplication(kar);
        if( response.getStatus() == 0 ) {
            return NO_ERROR;
        } else {
            return NO_APP_RUNNING_ERROR;
        }
    }

    @Override
    public void waitForStartOrExit(String instanceId) {
        VirtualAppDetails vad = null;
        synchronized( m_instanceToApp ) {
            vad = m_instanceToApp.get(instanceId);
        }

        // Returns at once for an unknown instance. On interrupt it restores the thread's interrupt
        // flag and returns without waiting further.
        if( vad != null ) {
            try {
                X_waitForStartOrExit(vad);
            }
            catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     *
     * @deprecated Use X_deployProject instead
     */
    @Deprecated
    private int X_startApp( final String instanceId , InputStream zippedVirtualApp ) {
        VirtualAppDetails vad = null;
        int ret;
        // Reserves the id under the lock before the slow unzip and start, so a concurrent start or
        // deploy for the same id gets INSTANCE_BUSY_ERROR.
        synchronized(m_instanceToApp) {
            if( m_instanceToApp.containsKey( instanceId ) ) {
                return INSTANCE_BUSY_ERROR;
            }
            ret = NO_ERROR;
            vad = new VirtualAppDetails();
            vad.instanceId = instanceId;
            m_instanceToApp.put(instanceId, vad);
        }

        try {
            vad.directory = X_unzipApp( zippedVirtualApp );
        }
        catch( IOException ioe )
        {
            ioe.printStackTrace();
            ret = UNZIP_ERROR;
        }

        try
        {
            // Runs even after an unzip failure, and a failure here replaces the earlier code with
            // PROPERTY_LOAD_ERROR.
            vad.properties = X_readProperties( vad.directory );
        }
        catch( IOException ioe )
        {
            ioe.printStackTrace();
            ret = PROPERTY_LOAD_ERROR;
        }


        final VIEStubProperties appProperties = vad.properties;

        // The process is started only if no earlier step failed, and any earlier error code is
        // kept unchanged.
        ret = ret != NO_ERROR ? ret : X_startApp( vad, new ArgProvider() {
            @Override
            public void addArgs(List<String> args) {
                args.add("-environment");
                args.add(appProperties.getEnvironmentId());

                args.add( "-run" );
                args.add( appProperties.getVAppId() );
            }
        } );

        if( ret != NO_ERROR ) {
            // Frees the reserved id and moves the record to m_exitedApps so the instance can be
            // deployed again.
            X_cleanUpApp( vad );
        }
        return ret;
    }

    private int X_deployProject(String instanceId, String projectString, InputStream zippedProject, String environmentName) {
        // Reserves the instance id, with the caller's project string and environment, under the
        // lock; the unzip and start then run outside it.
        final VirtualAppDetails vad;
        synchronized(m_instanceToApp) {
            if( m_instanceToApp.containsKey(instanceId) ) {
                return INSTANCE_BUSY_ERROR;
            }

            vad = new VirtualAppDetails();
            vad.instanceId = instanceId;
            vad.projectString = projectString;
            vad.environmentName = environmentName;
            m_instanceToApp.put(instanceId, vad);
        }

        return X_doDeploy(vad, zippedProject);
    }

    @Override
    public String createNewApplication(String templateInstanceId) {
        String newInstanceId;
        // Keeps incrementing until the generated id is not live. The new id is not reserved in
        // m_instanceToApp; the factory is only asked to create a templated application under the
        // name built from the template id.
        do
        {
            newInstanceId = "instance"  //$NON-NLS-1$
                + m_dynamicInstanceIndex.incrementAndGet();
        }
        while( m_instanceToApp.containsKey( newInstanceId ) );


        m_applicationFactory.makeTemplatedApp( X_createVAppName( templateInstanceId ),
                newInstanceId );

        return newInstanceId;
    }

    protected int X_doDeploy( final VirtualAppDetails vad , InputStream zippedProject )
    {
        int ret = NO_ERROR;
        try {
            vad.directory = X_unzipApp( zippedProject );
        }
        catch( IOException ioe )
        {
            ioe.printStackTrace();
            ret = UNZIP_ERROR;
        }

        // Unlike the older path, properties are read only when the unzip produced a directory.
        if( vad.directory != null )
        {
            try
            {
                vad.properties = X_readProperties( vad.directory );
            }
            catch( IOException ioe )
            {
                ioe.printStackTrace();
                ret = PROPERTY_LOAD_ERROR;
            }
        }

        ret = ret != NO_ERROR ? ret : X_startApp( vad, new ArgProvider()
        {
            @Override
            public void addArgs( List< String > args )
            {
                if( vad.environmentName != null )
                {
                    args.add("-environment");
                    args.add( vad.environmentName );
                }

                // GLOBAL SWITCH: when pinging is turned off, no agent URL is passed on
                if(System.getProperty("greenhat.agent.jmx.ping.off") == null)
                {
                    args.add( "-agentURL" );
                    args.add( m_agentURL );
                }
                // Added on every call, with no value after it.
                args.add( "-remoteWorkspace" );
            }
        } );

        if( ret != NO_ERROR )
        {
            // On failure the record leaves the live map, so the version lookup below returns null
            // and the log shows null for it.
            X_cleanUpApp( vad );
        }

		String version = this.getDeployedProjectVersion(vad.instanceId);
		logger.log(Level.DEBUG, "    Deployed instance id: " + vad.instanceId); //$NON-NLS-1$
		logger.log(Level.DEBUG, " Deployed project string: " + vad.projectString) ; //$NON-NLS-1$
		logger.log(Level.DEBUG, "Deployed project version: " + version); //$NON-NLS-1$
		logger.log(Level.DEBUG, "     Deployed project id: " + vad.projectId); //$NON-NLS-1$

        return ret;
    }

    private void X_cleanUpApp( VirtualAppDetails vad )
    {
        // The record moves from the live map to the exited map under the live-map lock. The
        // directory is deleted after the lock is released, so file I/O does not block other map
        // users.
        synchronized( m_instanceToApp )
        {
            m_instanceToApp.remove( vad.instanceId );
            synchronized( m_exitedApps ) {
                m_exitedApps.put( vad.instanceId , vad );
            }
        }

        try
        {
            if( vad.directory != null )FileUtilities.recursiveDelete( vad.directory );
        }
        catch( IOException ghe )
        {
            ghe.printStackTrace();
        }
    }

    /**
     * For example, port 1099 and instance "a" give "1099/vapp_a". The same string is passed to the
     * child as -jmxPort and used in X_createEngineURL, so both sides agree on the address.
     */
    private String X_createJMXPortAndName( VirtualAppDetails vad )
    {
        // service:jmx:rmi:///jndi/rmi://localhost:${jmxPort}/vapp_${instanceId}

        return m_jmxPort + "/vapp_" + vad.instanceId;  //$NON-NLS-1$
    }

    private JMXServiceURL X_createEngineURL( VirtualAppDetails vad )
    throws MalformedURLException
    {
        return new JMXServiceURL( "service:jmx:rmi:///jndi/rmi://localhost:" + X_createJMXPortAndName( vad ) ); //$NON-NLS-1$
    }

    /**
     * Returns null when the engine is not reachable yet, because IOException is swallowed. On
     * success it wakes any waiters. The caller owns a returned connector and must close it.
     */
    private JMXConnector X_createEngineConnection( VirtualAppDetails vad ) {
        JMXConnector connector = null;
        try {
            final JMXServiceURL url = X_createEngineURL( vad );
            connector = JMXConnectorFactory.connect( url );
            synchronized( vad.startOrExitSync )
            {
                vad.startOrExitSync.notifyAll();
            }
        }
        catch( MalformedURLException e )
        {
            e.printStackTrace();
        }
        catch( IOException e1 )
        {}
        return connector;
    }

    private void X_waitForStartOrExit( VirtualAppDetails vad ) throws InterruptedException
    {
        JMXConnector connector = null;
        try
        {
            // Polls until the process has exited or a connection succeeds. Each failed attempt
            // waits up to 2000 ms, or less if the exit listener or another successful connection
            // notifies the monitor.
            while( vad.exitCode == null && connector == null )
            {
                connector = X_createEngineConnection(vad);
                if( connector == null )
                {
                    synchronized( vad.startOrExitSync )
                    {
                        vad.startOrExitSync.wait(2000);
                    }
                }
            }
        }
        finally
        {
            if( connector != null )
            {
                try
                {
                    // The connection only proves readiness, so it is closed straight away.
                    connector.close();
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        }
    }

    private String X_createVAppName(String instanceId) {
        String[] instanceNames = m_applicationFactory.getInstanceNames(VAPP_NAME);
        // The bare type name is used only when the requested id is empty and the factory lists
        // exactly one instance, whose name is also empty; otherwise the result is the type name, a
        // slash and the id, e.g. "/x" appended for id "x".
        if( instanceId.isEmpty() && instanceNames.length == 1 &&  instanceNames[0].equals("") )
        {
            return VAPP_NAME;
        }

        return VAPP_NAME + "/"  //$NON-NLS-1$
        + instanceId;
    }

    private int X_startApp( VirtualAppDetails vad, ArgProvider argProvider )
    {
        File projectDirectory = FileUtilities.createFromPath( vad.directory , "ProjectFiles" ); //$NON-NLS-1$
        String project = X_getProjectFile( projectDirectory );
        if( project == null )
        {
            return NO_PROJECT_FILE_ERROR;
        }

        // Null when the project file cannot be parsed; the start still goes ahead.
        vad.projectId = X_getProjectId(project);

        List< String > args = new ArrayList<>();
        // Common arguments come first, then the provider adds path-specific ones.
        args.add( "-noHTTP" ); //$NON-NLS-1$
        args.add( "-jmxPort" );  //$NON-NLS-1$
        args.add( X_createJMXPortAndName( vad ) );
        args.add( "-project" );  //$NON-NLS-1$
        args.add( project );

        argProvider.addArgs(args);

        StartApplicationRequest sar = new StartApplicationRequest( X_createVAppName( vad.instanceId ) ,
                args.toArray( new String[ args.size() ] ) , ""  ); //$NON-NLS-1$
        StartApplicationResponse response = m_applicationFactory.startApplication( sar );

        // Only a zero status stores the process id that the exit listener and stopApp match on.
        if( response.getStatus() == 0 ) {
            vad.processId = response.getProcessId();
            return NO_ERROR;
        } else {
            return FAILED_TO_START_ERROR;
        }
    }

    private String X_getProjectFile( File projectDirectory )
    {
        // listFiles returns null for a missing directory, and its order is not specified, so with
        // several .ghp files the one picked is not fixed.
        File [] files = projectDirectory.listFiles( new FilenameFilter()
        {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith( ".ghp" ); //$NON-NLS-1$
            }
        } );

        if( files != null && files.length > 0 )
        {
            return files[0].getAbsolutePath();
        }
        else
        {
            return null;
        }
    }

    private String X_getProjectId(String strProjectFile)
    {
        SimpleXMLConfig sc = new SimpleXMLConfig();
        try
        {
            // Any load or lookup exception is printed and gives null.
            sc.loadFromFile(strProjectFile);
            return sc.getString("uuid");
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
        return null;
    }

    private File X_unzipApp( InputStream zipData)
            throws IOException {
        // Reserves a unique temp name, then replaces the file with a directory of that name to
        // unzip into.
        File vAppDir = File.createTempFile( "vApp" , "" ); //$NON-NLS-1$ //$NON-NLS-2$
        vAppDir.delete();
        vAppDir.mkdir();
        ZipUtils.unzip(zipData, vAppDir);
        return vAppDir;
    }

    private VIEStubProperties X_readProperties( File vAppDir ) throws IOException {
        VIEStubProperties ret = new VIEStubProperties();
        // Takes the first file in META-INF whose name contains vApp.props. Having none raises
        // FileNotFoundException, which callers map to PROPERTY_LOAD_ERROR. The stream is closed in
        // finally even if loading fails.
        File[] files = new File(vAppDir, "META-INF").listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.contains("vApp.props"); //$NON-NLS-1$
            }
        });
        if (files == null || files.length == 0) {
            throw new FileNotFoundException(vAppDir + "/META-INF/vApp.props");
        }
        FileInputStream fis = new FileInputStream(files[0]);
        try {
            ret.load(fis);
        } finally {
            fis.close();
        }
        return ret;
    }
}
