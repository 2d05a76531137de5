/*
 * Defines three application types with short type names and descriptions, converting types to
 * names and back through a map filled once at class load.
 */
package com.talnoro.licence;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public enum AppType {
	PROBE("Probe", "Rational Integration Tester Probes"),
	TEST_ENGINE("TestEngine", "Rational Performance Test Server"),
	VIRTUAL_APP("VirtualApp", "Rational Test Virtualisation Server");
	
	private String name;
	private String description;
	
	private static Map<String, AppType> typeNameToAppType = new HashMap<String, AppType>();
	
	static {
		// If two constants shared a type name, the later one would overwrite the earlier one in
		// the map.
		for (AppType type : values()) {
			typeNameToAppType.put(type.typeName(), type);
		}
	}
	
	AppType(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public String typeName() {
		return name;
	}

	public String description() {
		return description;
	}
	
	public static Set<String> asTypeNamesSet(Set<AppType> supportedAppTypes) {
		Set<String> typeNames = new HashSet<String>();
		for (AppType type : supportedAppTypes) {
			typeNames.add(type.typeName());
		}
		// Read-only, so callers cannot change the set; empty input gives an empty set.
		return Collections.unmodifiableSet(typeNames);
	}
	
	public static AppType fromTypeName(String name) {
		// Returns null for an unknown or null name.
		return typeNameToAppType.get(name);
	}
}
