/*
 * Public-field data holder with no behaviour; its fields are read and written directly, with no
 * validation.
 */
package com.talnoro.appfactory;

import com.greenhat.vie.comms1.agent.RegistrationDomain;

import java.util.ArrayList;

class GHServerConfig {
	public String configurationLocation;
	public String version;
	public ArrayList<RegistrationDomain> domains;
	public int httpPort;
	public int jmxPort;
	public String ghServerURL;
}
