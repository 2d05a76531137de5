package com.talnoro.appfactory.rest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The details of a project deployed in an instance: where it was extracted, what it is and how it was deployed.
 */
public class ProjectDetails {

    private String projectName;
    private String projectId;
    private String version;
    private String domainName;
    private String environmentName;
    private String projectString;
    private File projectDirectory;
    private boolean usingDatabaseOverrides;
    private String databaseDriver;
    private String databaseUrl;
    private String databaseUsername;
    private String databasePassword;
    private boolean dedicatedDeployment;
    private List<String> deploymentJvmOptions = new ArrayList<>();
    private String instanceUUID;

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getEnvironmentName() {
        return environmentName;
    }

    public void setEnvironmentName(String environmentName) {
        this.environmentName = environmentName;
    }

    public String getProjectString() {
        return projectString;
    }

    public void setProjectString(String projectString) {
        this.projectString = projectString;
    }

    public File getProjectDirectory() {
        return projectDirectory;
    }

    public void setProjectDirectory(File projectDirectory) {
        this.projectDirectory = projectDirectory;
    }

    public boolean isUsingDatabaseOverrides() {
        return usingDatabaseOverrides;
    }

    public void setUsingDatabaseOverrides(boolean usingDatabaseOverrides) {
        this.usingDatabaseOverrides = usingDatabaseOverrides;
    }

    public String getDatabaseDriver() {
        return databaseDriver;
    }

    public void setDatabaseDriver(String databaseDriver) {
        this.databaseDriver = databaseDriver;
    }

    public String getDatabaseUrl() {
        return databaseUrl;
    }

    public void setDatabaseUrl(String databaseUrl) {
        this.databaseUrl = databaseUrl;
    }

    public String getDatabaseUsername() {
        return databaseUsername;
    }

    public void setDatabaseUsername(String databaseUsername) {
        this.databaseUsername = databaseUsername;
    }

    public String getDatabasePassword() {
        return databasePassword;
    }

    public void setDatabasePassword(String databasePassword) {
        this.databasePassword = databasePassword;
    }

    public boolean isDedicatedDeployment() {
        return dedicatedDeployment;
    }

    public void setDedicatedDeployment(boolean dedicatedDeployment) {
        this.dedicatedDeployment = dedicatedDeployment;
    }

    public List<String> getDeploymentJvmOptions() {
        return deploymentJvmOptions;
    }

    public void setDeploymentJvmOptions(List<String> deploymentJvmOptions) {
        this.deploymentJvmOptions = deploymentJvmOptions;
    }

    public String getInstanceUUID() {
        return instanceUUID;
    }

    public void setInstanceUUID(String instanceUUID) {
        this.instanceUUID = instanceUUID;
    }
}
