/*
 * Part of the stand-in for the control server's client library (com.greenhat.vie.comms*), which no registry serves.
 * A model object: the metadata of a project sent to run, read from its METADATA.xml.
 */
package com.greenhat.vie.comms.deployment1;

import com.greenhat.vie.comms1.util.ModelObject;

import java.util.ArrayList;
import java.util.List;

public class Scheduling extends ModelObject {

	private String environmentId;
	private final List<String> toRun = new ArrayList<>();
	private Boolean slowFail;

	public String getEnvironmentId() {
		return environmentId;
	}

	public List<String> getToRun() {
		return toRun;
	}

	public Boolean getSlowFail() {
		return slowFail;
	}
}
