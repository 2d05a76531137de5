/*
 * Part of the stand-in for the control server's client library (com.greenhat.vie.comms*), which no registry serves.
 * A model object: the figures of the agent's machine in its status.
 */
package com.greenhat.vie.comms1.agent;

import com.greenhat.vie.comms1.util.ModelObject;

public class SystemStats extends ModelObject {

	private String architecture;
	private long freeMemory;
	private double loadAverage;
	private String osName;
	private String osVersion;
	private int processors;

	public void setArchitecture(String architecture) {
		this.architecture = architecture;
	}

	public void setFreeMemory(long freeMemory) {
		this.freeMemory = freeMemory;
	}

	public void setLoadAverage(double loadAverage) {
		this.loadAverage = loadAverage;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setProcessors(int processors) {
		this.processors = processors;
	}
}
