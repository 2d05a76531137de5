/*
 * Part of the stand-in for the control server's client library (com.greenhat.vie.comms*), which no registry serves.
 * A model object: an environment property of a deployment.
 */
package com.greenhat.vie.comms1.agent;

import com.greenhat.vie.comms1.util.ModelObject;

public class Property extends ModelObject {

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
