/*
 * Enumerates the three application kinds, each with a short type name and a description for
 * listings. A static table, built when the class loads, maps type names back to constants.
 */
package com.talnoro.appfactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeration of the various App types
 */
enum AppType {
	PROBE("Probe", "Rational Integration Tester Probes"),
	TEST_ENGINE("TestEngine","Rational Performance Test Server"),
	VIRTUAL_APP("VirtualApp", "Rational Test Virtualisation Server");
	
	private String name;
	private String description;
	
	private static Map<String, AppType> typeNameToAppType = new HashMap<String, AppType>();
	
	static {
		// Runs once, after every constant exists, so each type name is registered before any
		// lookup can happen.
		for (AppType type : AppType.values()) {
			typeNameToAppType.put(type.typeName(), type);
		}
	}
	
	private AppType(String name, String description) {
		
		this.name = name;
		this.description = description;
	}

	/**
	 * @return the type name of the application
	 */
	String typeName() {
		return this.name;
	}
	
	/**
	 * @return the description to use when listing the applications
	 */
	String description() {
		return this.description;
	}

	/**
	 * Return the AppType corresponding to a type name.
	 * @param name type name
	 * @return the matching app type or null
	 */
	static AppType fromTypeName(String name) {
		// Lookup is exact and case-sensitive: "Probe" finds PROBE, but "probe", an unknown name or
		// null returns null.
		return typeNameToAppType.get(name);
	}
}
