/*
 * Part of the stand-in for the control server's client library (com.greenhat.vie.comms*), which no registry serves.
 * A model object: a domain that the agent registers for, with its environments.
 */
package com.greenhat.vie.comms1.agent;

import com.greenhat.vie.comms1.util.ModelObject;

import java.util.ArrayList;
import java.util.List;

public class RegistrationDomain extends ModelObject {

	private String id;
	private String name;
	private final List<RegistrationEnvironment> environments = new ArrayList<>();

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<RegistrationEnvironment> getEnvironments() {
		return environments;
	}
}
