/*
 * Part of the stand-in for the control server's client library (com.greenhat.vie.comms*), which no registry serves.
 * A model object: the metadata of a deployed project, read from its METADATA.xml.
 */
package com.greenhat.vie.comms.deployment1;

import com.greenhat.vie.comms1.util.ModelObject;

public class ProjectMetadata extends ModelObject {

	private ProjectDetails projectDetails;

	public ProjectDetails getProjectDetails() {
		return projectDetails;
	}
}
