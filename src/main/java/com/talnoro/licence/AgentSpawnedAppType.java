/*
 * Lists the application kinds an agent can spawn, each with a type name that it can be looked up
 * by.
 */
package com.talnoro.licence;

import java.util.HashMap;
import java.util.Map;

public enum AgentSpawnedAppType {

	PROBE("Probe"), 
	TEST_ENGINE("TestEngine"), 
	RUN_TESTS("RunTests");
	
	private String name;
	
	private static Map<String, AgentSpawnedAppType> typeNameToAppType = new HashMap<String, AgentSpawnedAppType>();
	
	static {
		for(AgentSpawnedAppType type : values()) {
			typeNameToAppType.put(type.typeName(), type);
		}
	}

	private AgentSpawnedAppType(String name) {
		this.name = name;
	}
	
	public String typeName() {
		return name;
	}
	
	/**
	 * Exact, case-sensitive lookup; an unknown or null name returns null.
	 */
	public static AgentSpawnedAppType fromTypeName(String name) {
		return typeNameToAppType.get(name);
	}
}
