/*
 * Declares the management operations for virtual applications, each addressed by an instance name.
 * Start, deploy and stop return numeric result codes. Queries return details of the deployed
 * project, status codes or the last exit code, and waitForStartOrExit blocks until the instance
 * can be reached or has exited.
 */
package com.talnoro.appfactory.jmx;

public interface VirtualAppMBean {
    String[] getInstances();
    String returnAppId(String instanceId);
    int startApp(String instanceId, byte[] zippedVirtualApp);
    int stopApp(String instanceId);
    @Deprecated
    int deployProject(String instanceId, byte[] zippedProjectData);
    int deployProject(String instanceId, String projectString, String environmentName, byte[] zippedProjectData);
    String getDeployedProjectId(String instanceName);
    String getDeployedProjectString(String instanceName);
    String getDeployedProjectVersion(String instanceName);
    String getEnvironmentName(String instanceName);
    int startAppDebug( String instanceId , String fileName );
    int deployProjectDebug( String instanceId , String projName, String fileName );
    int getProjectStatus(String instanceName);
    void waitForStartOrExit(String instanceName);
    Integer getLastExitCode(String instanceName);
    String createNewApplication(String templateInstanceId);
}
