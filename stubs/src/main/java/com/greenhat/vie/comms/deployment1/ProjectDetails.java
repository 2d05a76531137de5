/*
 * Part of the stand-in for the control server's client library (com.greenhat.vie.comms*), which no registry serves.
 * A model object: the version of a deployed project.
 */
package com.greenhat.vie.comms.deployment1;

import com.greenhat.vie.comms1.util.ModelObject;

public class ProjectDetails extends ModelObject {

	private int versionMajor;
	private int versionMinor;

	public int getVersionMajor() {
		return versionMajor;
	}

	public int getVersionMinor() {
		return versionMinor;
	}
}
